/*
 * Shows one recipe in an application-modal dialog with name, rating and category labels, a
 * read-only text pane and an image label, which callers fill in through the getters at the end.
 * Edit and Delete act on the row currently selected in the parent MainScreen and look up that
 * recipe in the CookBook singleton by parent.getRow(). Edit copies the recipe's fields into a new
 * EditScreen, Delete removes the recipe and refreshes the parent's table, and Close just disposes
 * the dialog. Each action ends in dispose, whose windowClosed listener re-enables the main frame.
 */
package com.norrevex.cookbook;

import com.norrevex.cookbook.back.CookBook;
import com.norrevex.cookbook.back.Recipe;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

import org.apache.commons.codec.binary.Base64;

public class DetailRecepieScreen extends JDialog {
	/**
	 * Static, so all instances share the parent stored by the most recently built dialog; the
	 * inner actions read this field, not the constructor argument.
	 */
	private static MainScreen parent;
	private final JPanel contentPanel = new JPanel();
	private final Action EditRecipe = new EditRecipe();
	private final Action Delete = new Delete();
	private final Action Close = new Close();
	/**
	 * These widgets only get placeholder text here; whoever opens the dialog fills them through
	 * the getters.
	 */
	protected JTextPane textPaneRecipe;
	protected JLabel lblRecepieName;
	protected JLabel lblRating;
	protected JLabel lblCategory;
	protected JLabel lblImagelable;

	/**
	 * Create dialog
	 * 
	 * @param parent
	 */
	public DetailRecepieScreen(MainScreen parent) {
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				parent.getFrmMyCookbook().setEnabled(true);
			}
		});
		setAlwaysOnTop(true);
		setModal(true);
		setModalityType(ModalityType.APPLICATION_MODAL);
		setMinimumSize(new Dimension(450, 350));
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// X_AXIS places children side by side, and the vertical box is the only child.
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.X_AXIS));

		Box verticalBox = Box.createVerticalBox();
		// Aligns the box to the top of the horizontal row.
		verticalBox.setAlignmentY(Component.TOP_ALIGNMENT);
		contentPanel.add(verticalBox);

		lblRecepieName = new JLabel("Recepie name");
		verticalBox.add(lblRecepieName);

		lblRating = new JLabel("Rating");
		verticalBox.add(lblRating);

		lblCategory = new JLabel("Category");
		verticalBox.add(lblCategory);

		JScrollPane scrollPane = new JScrollPane();
		verticalBox.add(scrollPane);

		textPaneRecipe = new JTextPane();
		textPaneRecipe.setBackground(SystemColor.menu);
		scrollPane.setViewportView(textPaneRecipe);
		// Disabled so the recipe text can be read but not edited here.
		textPaneRecipe.setEnabled(false);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		// setAction replaces the button text with the action's NAME, so the strings passed to
		// these constructors are overridden.
		JButton EditRecipeButton = new JButton("Edit");
		EditRecipeButton.setAction(EditRecipe);
		EditRecipeButton.setActionCommand("OK");
		buttonPane.add(EditRecipeButton);
		// Pressing Enter triggers Edit.
		getRootPane().setDefaultButton(EditRecipeButton);
		JButton DeleteButton = new JButton("Delete");
		DeleteButton.setAction(Delete);
		DeleteButton.setActionCommand("Cancel");
		buttonPane.add(DeleteButton);

		JButton btnClose = new JButton("Close\n");
		btnClose.setAction(Close);
		buttonPane.add(btnClose);

		JPanel panelDetailImage = new JPanel();
		getContentPane().add(panelDetailImage, BorderLayout.EAST);
		panelDetailImage.setLayout(new BorderLayout(0, 0));

		lblImagelable = new JLabel("");
		// NORTH keeps the image at the top of the east panel instead of stretching it over the
		// full height.
		panelDetailImage.add(lblImagelable, BorderLayout.NORTH);
		// Stored last; the actions read this static field when their buttons are pressed.
		DetailRecepieScreen.parent = parent;
	}

	private class EditRecipe extends AbstractAction {
		public EditRecipe() {
			putValue(NAME, "Edit");
			putValue(SHORT_DESCRIPTION, "Some short description");
		}
		public void actionPerformed(ActionEvent e) {
			// Hiding does not fire windowClosed, so the main frame stays disabled while the edit
			// screen is open; this dialog is disposed once the edit screen closes.
			setVisible(false);
			EditScreen editRecipe = new EditScreen(parent);
			// The parent's selected row is used directly as the index into the cookbook's recipe
			// list.
			int row = parent.getRow();
			CookBook cookbook = CookBook.getInstance();
			Recipe recipe = cookbook.getRecipe(row);
			// getImagePath holds the image as Base64 text; it is decoded into raw bytes so
			// ImageIcon can build the picture from them.
			byte[] imageData = Base64.decodeBase64(recipe.getImagePath());
			ImageIcon imgIcon = new ImageIcon(imageData);
			editRecipe.getDetailRecipesDescription().setText(recipe.getDescription());
			editRecipe.getDetailRecipeName().setText(recipe.getName());
			editRecipe.getDetailRating().setValue(recipe.getRating());
			editRecipe.getDetailRecipeCategory().setSelectedItem(recipe.getCategory());
			editRecipe.getLblImage().setIcon(imgIcon);
			// The undecoded Base64 string is handed over alongside the icon built from it.
			editRecipe.setImageString(recipe.getImagePath());
			editRecipe.setVisible(true);
			dispose();
		}
	}

	private class Delete extends AbstractAction {
		public Delete() {
			putValue(NAME, "Delete");
			putValue(SHORT_DESCRIPTION, "Some short description");
		}
		public void actionPerformed(ActionEvent e) {
			int row = parent.getRow();
			CookBook cookbook = CookBook.getInstance();
			// Removing the recipe shifts the indexes of the later rows, so the table is rebuilt
			// immediately to keep rows and recipes aligned.
			cookbook.removeRecipe(row);
			parent.updateTable();
			// This re-enables the main frame directly, and the windowClosed listener triggered by
			// dispose does the same again.
			parent.getFrmMyCookbook().setEnabled(true);
			dispose();
		}
	}

	private class Close extends AbstractAction {
		public Close() {
			putValue(NAME, "Close");
			putValue(SHORT_DESCRIPTION, "Some short description");
		}
		public void actionPerformed(ActionEvent e) {
			parent.getFrmMyCookbook().setEnabled(true);
			dispose();
		}
	}

	/**
	 * Callers use these getters to fill in the labels, text and image before showing the dialog.
	 */
	public JLabel getLblRecepieName() {
		return lblRecepieName;
	}
	public JLabel getLblRating() {
		return lblRating;
	}
	public JLabel getLblCategory() {
		return lblCategory;
	}
	public JTextPane getTextPaneRecipe() {
		return textPaneRecipe;
	}
	public JLabel getLblImagelable() {
		return lblImagelable;
	}
}
