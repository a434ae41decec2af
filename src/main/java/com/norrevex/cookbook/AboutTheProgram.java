/*
 * Builds a fixed-size, application-modal about dialog that shows a picture, a read-only block of
 * descriptive text and an OK button. The constructor lays out all the widgets. Closing the dialog,
 * either with the window's close control or with OK, disposes it. The windowClosed listener then
 * re-enables the main window that the parent's getFrmMyCookbook returns.
 */
package com.norrevex.cookbook;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class AboutTheProgram extends JDialog {
	private static MainScreen parent;
	private final JPanel contentPanel = new JPanel();
	private final Action ok = new Ok();

	/**
	 * Show information about the program.
	 * @param parent
	 */
	public AboutTheProgram(MainScreen parent) {
		setResizable(false);
		// windowClosed fires once the dialog is disposed, so every way of closing it hands control
		// back to the main frame.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				parent.getFrmMyCookbook().setEnabled(true);
			}
		});
		setAlwaysOnTop(true);
		setModal(true);
		// APPLICATION_MODAL blocks input to every other window of the application until this
		// dialog is disposed.
		setModalityType(ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE );
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		// The picture panel sits on the east and the text panel on the west, with the buttons
		// along the south edge, so the center region stays empty.
		getContentPane().add(contentPanel, BorderLayout.EAST);
		contentPanel.setLayout(new BorderLayout(0, 0));

		//  the panel holding the image
		JPanel panelImage = new JPanel();
		contentPanel.add(panelImage, BorderLayout.WEST);
		panelImage.setLayout(new BorderLayout(0, 0));

		JLabel labelSwedishChef = new JLabel("");
		labelSwedishChef.setMinimumSize(new Dimension(400, 300));
		// The icon is loaded from the classpath, with the path resolved from the root because it
		// starts with a slash.
		labelSwedishChef.setIcon(new ImageIcon(AboutTheProgram.class.getResource("/com/norrevex/icons/Swedish_chef_by_LumpyGravy.png")));
		panelImage.add(labelSwedishChef, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		JButton okButton = new JButton("OK");
		okButton.setAction(ok);
		okButton.setActionCommand("OK");
		buttonPane.add(okButton);
		// Pressing Enter anywhere in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);

		JPanel panel = new JPanel();
		getContentPane().add(panel, BorderLayout.WEST);
		JTextArea textAreaInfo = new JTextArea();
		// The background comes from the look and feel's colour table, so the text area blends into
		// the surrounding panel.
		textAreaInfo.setBackground(UIManager.getColor("CheckBox.background"));
		panel.add(textAreaInfo);
		textAreaInfo.setEditable(false);
		textAreaInfo.setWrapStyleWord(true);
		// Line wrapping is not switched on for this area, so the embedded \n characters decide
		// where each row ends.
		textAreaInfo.setText("This is a cookbook application made \nas a schoolproject. Functions include:\nLoading a cookbook in JSONFormat, \ndeleting a cookbook, making and \nsaving a new cookbook. View, edit, \ndelete and create a new recipe. \nImplemented is an easy mediapayer \nto keep one company during use.\n\nCreated by Jordan Sample");
		textAreaInfo.setRows(12);

		// stores the parent frame
		AboutTheProgram.parent = parent;
	}

	private class Ok extends AbstractAction {
		public Ok() {
			putValue(NAME, "Ok");
			putValue(SHORT_DESCRIPTION, "");
		}
		public void actionPerformed(ActionEvent e) {
			// dispose fires windowClosed, which re-enables the main frame.
			dispose();
		}
	}
}
