package com.norrevex.cookbook;

import com.norrevex.cookbook.back.CookBook;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Confirmation before the whole cookbook is deleted. The main frame stays disabled until this
 * dialog is disposed, either by a button or by the window's close control.
 */
public class AreYouSure extends JDialog {
	/**
	 * This field is static, so it holds the parent of the most recently built dialog. The actions
	 * read this field, not the constructor argument.
	 */
	private static MainScreen parent;
	private final JPanel contentPanel = new JPanel();
	private final Action Yes = new Yes();
	private final Action No = new No();
	/**
	 * Create dialog
	 * @param parent 
	 */
	public AreYouSure(MainScreen parent) {
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				//enabels the parentframe when this frame will close.
				parent.getFrmMyCookbook().setEnabled(true);
			}
		});
		setAlwaysOnTop(true);
		setModal(true);
		// This overrides the modality set just above, so every window of the application is
		// blocked until an answer is given.
		setModalityType(ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE );
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(new BorderLayout());
		//sets up the place where the text and buttons belongs
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));
		
		//the panel where the message to the user is.
		JPanel panel = new JPanel();
		contentPanel.add(panel, BorderLayout.NORTH);
		
		JLabel lblAreYouSure = new JLabel("Are you sure you want to delete this entire cookbook?");
		panel.add(lblAreYouSure);
		
		JPanel panel_1 = new JPanel();
		contentPanel.add(panel_1, BorderLayout.CENTER);
		panel_1.setLayout(new BorderLayout(0, 0));
		//creates the panel in the bottom where the buttons are
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		JButton okButton = new JButton("Yes");
		okButton.setAction(Yes);
		okButton.setActionCommand("OK");
		buttonPane.add(okButton);
		// Enter therefore confirms the deletion.
		getRootPane().setDefaultButton(okButton);
		JButton cancelButton = new JButton("No");
		cancelButton.setAction(No);
		cancelButton.setActionCommand("Cancel");
		buttonPane.add(cancelButton);
		
		//stores the parent frame so that the actions can update it
		AreYouSure.parent = parent;
	}
	//class for the Yes-button to determine what its going to do
	private class Yes extends AbstractAction {
		public Yes() {
			putValue(NAME, "Yes");
			putValue(SHORT_DESCRIPTION, "Some short description");
		}
		/**
		 * The table, buttons and title are refreshed only after the cookbook is deleted, so they
		 * show the emptied state. The notice comes after dispose with no owner window, so it does
		 * not depend on the closed dialog, and it blocks until acknowledged.
		 */
		public void actionPerformed(ActionEvent e) {
			CookBook cook = CookBook.getInstance();
			//deletes the cookbook
			cook.deleteCookBook();
			//updates the tabel on the parentframe
			AreYouSure.parent.updateTable();
			//makes sure that all the buttons on the parentframe are disbaled
			AreYouSure.parent.disableButtons();
			//resets the title of the parentframe.
			AreYouSure.parent.setTitle();
			//closes this frame
			dispose();
			//gives the user a message to whats going on
			JOptionPane.showMessageDialog(null, "Please load or create a valid cookbook", "Info", JOptionPane.INFORMATION_MESSAGE);
		}
	}
	//same as with the Yes action but nothing happens except it closes this frame
	private class No extends AbstractAction {
		public No() {
			putValue(NAME, "No");
			putValue(SHORT_DESCRIPTION, "Some short description");
		}
		/**
		 * Disposing is enough here: windowClosed re-enables the main frame and nothing is deleted.
		 */
		public void actionPerformed(ActionEvent e) {
			dispose();
		}
	}
}
