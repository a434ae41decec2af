/*
 * Provides a modal dialog for entering a recipe's name, category, rating, description and image,
 * then saving it into the CookBook singleton. The Save action either updates the recipe at the
 * main screen's selected row or adds a new one after a duplicate-name check, refreshes the main
 * table and disposes the dialog. LoadImage lets the user pick an image file, scales it on a
 * SwingWorker and keeps it as a Base64 JPEG string in imageString, which Save copies into the
 * recipe's image path. The main frame is re-enabled whenever the dialog is closed.
 */
package com.norrevex.cookbook;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.norrevex.cookbook.back.CookBook;
import com.norrevex.cookbook.back.Recipe;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.ExecutionException;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.codec.binary.Base64;
import org.imgscalr.Scalr;

public class EditScreen extends JDialog {
	/**
	 * Static, so every EditScreen shares one reference; it is assigned only at the end of the
	 * constructor, and the inner actions read it when they fire.
	 */
	private static MainScreen parent; //Reference to the main screen

	private final JPanel contentPanel = new JPanel();
	private JTextField detailRecipeName;
	private JTextField detailRecipeImagepath;
	private final Action Save = new Save();
	private final Action Cancel = new Cancel();
	private final Action loadImage = new LoadImage();
	private JSpinner detailRating;
	private JComboBox detailRecipeCategory;
	private JTextArea detailRecipesDescription;
	private JLabel lblImage;
	/**
	 * Base64 text of the scaled JPEG; it keeps its initial value unless an image is loaded or
	 * setImageString is called, and Save stores it as is.
	 */
	private String imageString = "";

	/**
	 * Create the dialog.
	 */
	public EditScreen(MainScreen parent) {
		// The listener uses the constructor parameter rather than the static field, so it
		// re-enables the frame that opened this dialog.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				parent.getFrmMyCookbook().setEnabled(true);
			}
		});
		setAlwaysOnTop(true);
		setModal(true);
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setMinimumSize(new Dimension(500, 350));
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setEnabled(false);
		contentPanel.setMinimumSize(new Dimension(0, 0));
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// Six columns (gap, label, growing field, gap, button column) and ten rows; constraints
		// such as "4, 4, 3, 1" start at column 4 and span three columns, reaching the button
		// column.
		FormLayout fl_contentPanel = new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,},
				new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				RowSpec.decode("default:grow"),
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,});
		contentPanel.setLayout(fl_contentPanel);
		
		JLabel lblRecepieName = new JLabel("Recepie name:");
		contentPanel.add(lblRecepieName, "2, 2, right, default");
		
		detailRecipeName = new JTextField();
		detailRecipeName.setToolTipText("Ex. Pizza");
		contentPanel.add(detailRecipeName, "4, 2, fill, default");
		detailRecipeName.setColumns(10);
		
		JLabel lblRecepieCategory = new JLabel("Recepie category");
		contentPanel.add(lblRecepieCategory, "2, 4, right, default");
		
		detailRecipeCategory = new JComboBox();
		detailRecipeCategory.setModel(new DefaultComboBoxModel(new String[] {"Sallads", "Beef", "Pork", "Poultry", "Pasta", "Soup", "Fastfood", "Sandwiches", "Breakfast", "Starters"}));
		detailRecipeCategory.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		contentPanel.add(detailRecipeCategory, "4, 4, 3, 1, fill, default");
		
		JLabel lblRating = new JLabel("Rating:");
		contentPanel.add(lblRating, "2, 6, right, default");
		
		// Rating runs from 0 to 5 in steps of 1 and starts at 0; with the editor text field made
		// read-only, only the arrows can change it.
		SpinnerModel spinModel = new SpinnerNumberModel(0, 0, 5, 1);
		detailRating = new JSpinner(spinModel);
		JFormattedTextField tf = ((JSpinner.DefaultEditor) detailRating.getEditor()).getTextField();
		tf.setEditable(false);
		contentPanel.add(detailRating, "4, 6, 3, 1");
		
		JLabel lblRecepie = new JLabel("Recepie:");
		contentPanel.add(lblRecepie, "2, 8, right, default");
		
		JScrollPane scrollPane = new JScrollPane();
		contentPanel.add(scrollPane, "4, 8, 3, 1, fill, fill");
		
		detailRecipesDescription = new JTextArea();
		detailRecipesDescription.setMinimumSize(new Dimension(16, 16));
		scrollPane.setViewportView(detailRecipesDescription);

		JLabel lblRecepieImage = new JLabel("Recepie image:");
		contentPanel.add(lblRecepieImage, "2, 10, right, default");
		
		detailRecipeImagepath = new JTextField();
		contentPanel.add(detailRecipeImagepath, "4, 10, fill, default");
		detailRecipeImagepath.setColumns(10);
		
		// The text "New button" is replaced by the action's name, "Select", once setAction runs.
		JButton btnSelectImage = new JButton("New button");
		btnSelectImage.setAction(loadImage);
		contentPanel.add(btnSelectImage, "6, 10");
		{
			JPanel buttonPane = new JPanel();
			FlowLayout fl_buttonPane = new FlowLayout(FlowLayout.TRAILING);
			fl_buttonPane.setAlignOnBaseline(true);
			buttonPane.setLayout(fl_buttonPane);
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			
			// Shows the scaled preview that LoadImage's worker sets in done().
			lblImage = new JLabel("");
			buttonPane.add(lblImage);
			lblImage.setAlignmentY(Component.BOTTOM_ALIGNMENT);
			{
				JButton okButton = new JButton("OK");
				okButton.setAction(Save);
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// Pressing Enter in the dialog triggers Save.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Cancel");
				cancelButton.setAction(Cancel);
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
		EditScreen.parent = parent;
	}
	/**
	 * Action of the save button: updates the selected recipe or adds a new one.
	 */
	private class Save extends AbstractAction {
		public Save() {
			putValue(NAME, "Save");
			putValue(SHORT_DESCRIPTION, "Some short description");
		}
		/**
		 * Stores the entered recipe and closes the dialog.
		 */
		public void actionPerformed(ActionEvent e) {
			Recipe recipe = new Recipe();
			// A row of -1 means nothing is selected in the main screen, so the form creates a new
			// recipe instead of replacing one.
			int selectedRecipe = parent.getRow();
			// If row is selected, a recipe exists and will be updated
			if(selectedRecipe != -1) {
				recipe.setName(detailRecipeName.getText());
				recipe.setCategory((String) detailRecipeCategory.getSelectedItem());
				recipe.setRating(Integer.parseInt(detailRating.getValue().toString()));
				recipe.setDescription(detailRecipesDescription.getText());
				recipe.setImagePath(imageString);
				// Replaces the recipe at the selected row with a freshly built object, so every
				// field comes from the form, including the image string.
				CookBook.getInstance().updateRecipe(recipe, selectedRecipe);
			}
			// If a recipe doesn't exist a new one will be created
			else {
				recipe.setName(detailRecipeName.getText());
				recipe.setCategory((String) detailRecipeCategory.getSelectedItem());
				recipe.setRating(Integer.parseInt(detailRating.getValue().toString()));
				recipe.setDescription(detailRecipesDescription.getText());
				recipe.setImagePath(imageString);
				// Only new recipes are checked for duplicate names; the dialog is hidden first so
				// the always-on-top window does not cover the warning.
				if(CookBook.getInstance().recipeNameFinder(recipe.getName()) ) {
					setVisible(false);
					int response = JOptionPane.showConfirmDialog(null, "This recipe " + 
							recipe.getName() +" already exists.\n" +
								"Would you like to rename it before saving?", "Heads up!", 
								JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
					// Yes returns to the form without saving. No or closing the warning
					// (CLOSED_OPTION) falls through and adds the duplicate-named recipe anyway.
					if(response == JOptionPane.YES_OPTION) {
						setVisible(true); 
						return;
					}
				}
				CookBook.getInstance().addRecipe(recipe);
			}
			// The main table is refreshed only after the CookBook has changed, so it shows the
			// saved recipe.
			parent.updateTable();
			parent.getFrmMyCookbook().setEnabled(true);
			dispose();
		}
	}
	private class Cancel extends AbstractAction {
		public Cancel() {
			putValue(NAME, "Cancel");
			putValue(SHORT_DESCRIPTION, "Some short description");
		}
		public void actionPerformed(ActionEvent e) {
			// Re-enables the frame directly; dispose() then fires windowClosed, which enables it
			// again without harm.
			parent.getFrmMyCookbook().setEnabled(true);
			dispose(); 
		}
	}
	private class LoadImage extends AbstractAction {
		public LoadImage() {
			putValue(NAME, "Select");
			putValue(SHORT_DESCRIPTION, "Some short description");
		}
		public void actionPerformed(ActionEvent e) {
			// The dialog is hidden while the chooser is open because it is always on top and
			// modal; the last line of this method shows it again.
			setVisible(false);
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setDialogTitle("Choose image for your recipe.");
			fileChooser.setAcceptAllFileFilterUsed(false);
			FileNameExtensionFilter filter = new FileNameExtensionFilter("Image", 
					"jpeg", "jpg", "png", "bmp");
			fileChooser.setFileFilter(filter);
			int returnVal = fileChooser.showOpenDialog(null);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File image = fileChooser.getSelectedFile();
				String fileName = image.getName().toLowerCase();
				// The extension is checked again because the user can type any file name into the
				// chooser, bypassing the filter. For example, "Photo.JPG" passes once lowercased,
				// while "notes.txt" is rejected.
				if(!fileName.endsWith(".jpeg") && !fileName.endsWith(".jpg")
							&& !fileName.endsWith(".png") && !fileName.endsWith(".bmp")) {
					// If the file uploaded isn't a correct pic
					JOptionPane.showMessageDialog(null,"Not a valid imagefile\nplease select another file",
							"Heads up!",JOptionPane.ERROR_MESSAGE);
					// Opens the chooser again for another pick; that pass shows the dialog again,
					// so this one must not show it once more after it is closed.
					actionPerformed(e);
					// Returns so this pass skips the final setVisible(true), which the nested call
					// has already done.
					return;
				}
				else {
					//If it is a pic, scale it and keep it as a Base64 string
					SwingWorker worker = new SwingWorker<ImageIcon, Void>() { 
						// Runs off the event thread: it reads the file, scales it to a target size
						// of 200 pixels, re-encodes it as JPEG, stores the Base64 text in
						// imageString, and decodes that text back into the preview icon.
						protected ImageIcon doInBackground() throws Exception {
							BufferedImage bi = ImageIO.read(image);
							BufferedImage scaledImage = Scalr.resize(bi, 200);
							// JPEG has no alpha channel, so the scaled image is drawn onto an opaque
							// one first; ImageIO writes no JPEG from an image with alpha.
							BufferedImage jpegImage = new BufferedImage(scaledImage.getWidth(),
									scaledImage.getHeight(), BufferedImage.TYPE_INT_RGB);
							// Transparent pixels become white because of the background colour
							// passed to drawImage.
							jpegImage.createGraphics().drawImage(scaledImage, 0, 0, Color.WHITE, null);
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							ImageIO.write(jpegImage, "jpg", baos);
							String s = Base64.encodeBase64String(baos.toByteArray());
							baos.close();
							imageString = s;
							byte[] imageData = Base64.decodeBase64(s);
							return new ImageIcon(imageData);
						} 
						// Runs on the event thread after doInBackground ends. get() rethrows a
						// failure from the background work as ExecutionException, which is printed
						// here, leaving the preview and path field as they were.
						protected void done() {
							try {
								//Get image and get the image path for the text field
								lblImage.setIcon(get());
								// The path field only displays the chosen file; Save stores the
								// Base64 string, not this path.
								detailRecipeImagepath.setText(image.getAbsolutePath());
							} catch (InterruptedException e) {
								e.printStackTrace();
							} catch (ExecutionException e) {
								e.printStackTrace();
							}
						}
					}; 
					// Returns at once, so the dialog is shown again before the preview appears.
					worker.execute();
				}
			}
			setVisible(true);
		}
	}
	/**
	 * Getters and setters for editscreen
	 */
	public JTextField getDetailRecipeName() {
		// These accessors return the live components and fields, not copies, so a caller can
		// prefill the form for editing before showing it.
		return detailRecipeName;
	}
	public JComboBox getDetailRecipeCategory() {
		return detailRecipeCategory;
	}
	public JSpinner getDetailRating() {
		return detailRating;
	}
	public JTextArea getDetailRecipesDescription() {
		return detailRecipesDescription;
	}
	public JTextField getDetailRecipeImagepath() {
		return detailRecipeImagepath;
	}
	public JLabel getLblImage() {
		return lblImage;
	}
	public String getImageString() {
		return imageString;
	}
	public void setImageString(String imageString) {
		// A caller editing an existing recipe can pass its current image string here; otherwise,
		// unless an image is loaded, Save stores the initial value.
		this.imageString = imageString;
	}
}
