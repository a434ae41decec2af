/*
 * Builds and drives the main Swing window of a recipe cookbook that also has a small MP3 player.
 * initialize lays out the frame: a menu bar and a bottom button row that share Action objects for
 * recipe and cookbook work, a top strip with a song list and player controls, and a sortable
 * read-only recipe table in the centre. Recipe and cookbook actions read and change the shared
 * CookBook instance and then call updateTable, which rebuilds the table rows in the order of the
 * cookbook's recipe list. A selected view row is converted to a model index before any lookup. The
 * recipe buttons start disabled, and this class enables them once a cookbook file is created or
 * loaded; the song actions keep the list model and songArray in the same order and pass files and
 * commands to the MediaPlayer, whose current song update turns back into the list selection.
 */
package com.norrevex.cookbook;

import com.norrevex.cookbook.back.CookBook;
import com.norrevex.cookbook.back.Recipe;
import com.norrevex.cookbook.mediaplayer.MediaPlayer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.codec.binary.Base64;

/**
 * Acts as an Observer so that update can move the song list selection to whatever the player
 * reports as its current song.
 */
public class MainScreen implements Observer {

	// fields
	private JList listOfSongs;
	private JFrame frmMyCookbook;
	// Actions
	private final Action ViewDetailedRecepie = new ViewDetailedRecepie();
	private final Action DeleteRecipe = new DeleteRecipe();
	private final Action EditRecipe = new EditRecipe();
	private final Action NewRecipe = new NewRecipe();
	private final Action NewCookBook = new NewCookBook();
	private final Action LoadNewCookBook = new LoadNewCookBook();
	private final Action DeleteCookBook = new DeleteCookBook();
	private final Action ExitApp = new ExitApp();
	private final Action About = new About();
	private final ButtonGroup mediaButtonGroup = new ButtonGroup();
	/**
	 * Registered with this screen as an observer in initialize; every media button goes through
	 * it.
	 */
	private MediaPlayer mp = new MediaPlayer();
	/**
	 * Null until the first playlist is chosen; each time a playlist is chosen it is rebuilt in the
	 * same order as listModel.
	 */
	private ArrayList<File> songArray;
	private final Action browsePlaylists = new browsePlaylists();
	private final Action prevoiusSong = new PrevoiusSong();
	private final Action stopSong = new StopSong();
	private final Action playSong = new PlaySong();
	private final Action NextSong = new NextSong();
	private DefaultListModel listModel;
	private DefaultTableModel tableModel;
	private JTable table;
	private JButton btnNewRecipe;
	private JMenuItem mntmNewRecepie;
	private JMenuItem mntmEditRecepie;
	private JMenuItem mntmDeleteRecepie;
	private JMenuItem mntmDeleteCookbook;
	private JButton btnDeleteRecipe;
	private JButton btnEditRecipe;
	private JButton btnViewRecepie;
	/**
	 * Model index of the recipe being viewed or edited, or -1 when a new recipe is started;
	 * dialogs handed this screen can read it through getRow.
	 */
	private int row;
	private ImageIcon browseIcon;
	private String tableColumnNames[] = null;
	protected JPanel centerPanel;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// The window is built and shown on the event dispatch thread, as Swing requires; if
		// building fails, the stack trace is printed and no window appears.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					MainScreen window = new MainScreen();
					window.frmMyCookbook.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the application.
	 */
	public MainScreen() {
		initialize();
	}

	
	private void initialize() {
		frmMyCookbook = new JFrame();
		frmMyCookbook.setPreferredSize(new Dimension(800, 600));
		frmMyCookbook
				.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		frmMyCookbook.setMinimumSize(new Dimension(640, 400));
		frmMyCookbook.setTitle("My cookbook");
		frmMyCookbook.setBounds(100, 100, 641, 374);
		frmMyCookbook.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		// Registers this screen with the player; update then reads the player's current song to
		// set the list selection.
		mp.AddObserver(this);
		// Check if default folder in home directory exists
		File directory = new File(System.getProperty("user.home")
				+ "/My Recipes");
		// Creates a "My Recipes" folder in the user's home directory when it is missing, because
		// both cookbook file choosers open there.
		if (!directory.exists()) {
			directory.mkdir();
		}

		JMenuBar menuBar = new JMenuBar();
		frmMyCookbook.setJMenuBar(menuBar);

		JMenu mnFile = new JMenu("File");
		menuBar.add(mnFile);

		JMenuItem mntmNewCookbook = new JMenuItem("New Cookbook");
		// setAction takes the label from the action's NAME, so this item reads "New cookbook"
		// rather than the text given to the constructor.
		mntmNewCookbook.setAction(NewCookBook);
		mnFile.add(mntmNewCookbook);

		JMenuItem mntmLoadCookbook = new JMenuItem("Load Cookbook");
		mntmLoadCookbook.setAction(LoadNewCookBook);
		mnFile.add(mntmLoadCookbook);

		mntmDeleteCookbook = new JMenuItem("Delete Cookbook");
		mntmDeleteCookbook.setAction(DeleteCookBook);
		// Delete Cookbook and the three recipe items start disabled and are switched on together
		// by enableButtons.
		mntmDeleteCookbook.setEnabled(false);
		mnFile.add(mntmDeleteCookbook);

		JSeparator separator = new JSeparator();
		mnFile.add(separator);

		JMenuItem mntmExit = new JMenuItem("Exit");
		mntmExit.setAction(ExitApp);
		mnFile.add(mntmExit);

		JMenu mnEdit = new JMenu("Edit");
		menuBar.add(mnEdit);

		mntmNewRecepie = new JMenuItem("New Recepie");
		mntmNewRecepie.setAction(NewRecipe);
		mntmNewRecepie.setEnabled(false);
		mnEdit.add(mntmNewRecepie);

		mntmEditRecepie = new JMenuItem("Edit recepie");
		mntmEditRecepie.setAction(EditRecipe);
		mntmEditRecepie.setEnabled(false);
		mnEdit.add(mntmEditRecepie);

		mntmDeleteRecepie = new JMenuItem("Delete recepie");
		mntmDeleteRecepie.setAction(DeleteRecipe);
		mntmDeleteRecepie.setEnabled(false);
		mnEdit.add(mntmDeleteRecepie);

		JMenu mnHelp = new JMenu("Help");
		menuBar.add(mnHelp);

		JMenuItem mntmAbout = new JMenuItem("About");
		mntmAbout.setAction(About);
		mnHelp.add(mntmAbout);

		frmMyCookbook.getContentPane().setLayout(new BorderLayout(0, 0));

		JPanel panel = new JPanel();
		FlowLayout flowLayout = (FlowLayout) panel.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		frmMyCookbook.getContentPane().add(panel, BorderLayout.SOUTH);

		btnNewRecipe = new JButton("Create new recepie");
		btnNewRecipe.setAction(NewRecipe);
		btnNewRecipe.setEnabled(false);
		panel.add(btnNewRecipe);

		btnEditRecipe = new JButton("Edit recepie");
		btnEditRecipe.setAction(EditRecipe);
		btnEditRecipe.setEnabled(false);
		panel.add(btnEditRecipe);

		btnDeleteRecipe = new JButton("Delete recepie");
		btnDeleteRecipe.setAction(DeleteRecipe);
		btnDeleteRecipe.setEnabled(false);
		panel.add(btnDeleteRecipe);

		btnViewRecepie = new JButton("View recipe");
		btnViewRecepie.setAction(ViewDetailedRecepie);
		btnViewRecepie.setEnabled(false);
		panel.add(btnViewRecepie);

		JPanel topPanel = new JPanel();
		topPanel.setPreferredSize(new Dimension(10, 100));
		frmMyCookbook.getContentPane().add(topPanel, BorderLayout.NORTH);

		// Icons are loaded from classpath resources under /com/norrevex/icons.
		browseIcon = new ImageIcon(
				MainScreen.class
						.getResource("/com/norrevex/icons/browseIcon.png"));
		// Holds one file name per entry of songArray, at the same index.
		listModel = new DefaultListModel();
		topPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		listOfSongs = new JList();
		listOfSongs
				.setToolTipText("Songs will show when they are loaded \nwith the Eject button to your right.");
		listOfSongs.setModel(listModel);
		JScrollPane scrollPane = new JScrollPane(listOfSongs);
		scrollPane.setBorder(new LineBorder(Color.BLACK, 2));
		scrollPane.setPreferredSize(new Dimension(250, 80));
		topPanel.add(scrollPane);

		// Each media button shows only its icon, with no border and no filled background.
		JButton btnOpen = new JButton();
		btnOpen.setToolTipText("Browse music");
		btnOpen.setMargin(new Insets(0, 1, 0, 1));
		btnOpen.setContentAreaFilled(false);
		topPanel.add(btnOpen);
		btnOpen.setHorizontalAlignment(SwingConstants.RIGHT);
		btnOpen.setAlignmentX(Component.RIGHT_ALIGNMENT);
		btnOpen.setBorderPainted(false);
		btnOpen.setSelectedIcon(new ImageIcon(MainScreen.class
				.getResource("/com/norrevex/icons/browseIcon.png")));
		btnOpen.setAction(browsePlaylists);
		btnOpen.setIcon(browseIcon);
		mediaButtonGroup.add(btnOpen);

		JButton previous = new JButton();
		previous.setToolTipText("Previous song");
		previous.setMargin(new Insets(0, 1, 0, 1));
		previous.setContentAreaFilled(false);
		topPanel.add(previous);
		previous.setHorizontalAlignment(SwingConstants.RIGHT);
		previous.setAlignmentX(Component.RIGHT_ALIGNMENT);
		previous.setBorderPainted(false);
		previous.setAction(prevoiusSong);
		previous.setIcon(new ImageIcon(
				MainScreen.class
						.getResource("/com/norrevex/icons/previousIcon.png")));

		mediaButtonGroup.add(previous);

		JButton btnStopSong = new JButton();
		btnStopSong.setToolTipText("Stop playing song");
		btnStopSong.setMargin(new Insets(0, 1, 0, 1));
		btnStopSong.setContentAreaFilled(false);
		topPanel.add(btnStopSong);
		btnStopSong.setHorizontalAlignment(SwingConstants.RIGHT);
		btnStopSong.setAlignmentX(Component.RIGHT_ALIGNMENT);
		btnStopSong.setBorderPainted(false);
		btnStopSong.setAction(stopSong);
		btnStopSong.setIcon(new ImageIcon(MainScreen.class
				.getResource("/com/norrevex/icons/stopIcon.png")));
		mediaButtonGroup.add(btnStopSong);

		JButton btnPlaySong = new JButton();
		btnPlaySong.setToolTipText("Play song");
		btnPlaySong.setMargin(new Insets(0, 1, 0, 1));
		btnPlaySong.setContentAreaFilled(false);
		topPanel.add(btnPlaySong);
		btnPlaySong.setHorizontalAlignment(SwingConstants.RIGHT);
		btnPlaySong.setAlignmentX(Component.RIGHT_ALIGNMENT);
		btnPlaySong.setBorderPainted(false);
		btnPlaySong.setAction(playSong);
		btnPlaySong.setIcon(new ImageIcon(MainScreen.class
				.getResource("/com/norrevex/icons/playIcon.png")));

		mediaButtonGroup.add(btnPlaySong);

		JButton btnNextSong = new JButton();
		btnNextSong.setToolTipText("Next song");
		btnNextSong.setMargin(new Insets(0, 1, 0, 1));
		btnNextSong.setContentAreaFilled(false);
		topPanel.add(btnNextSong);
		btnNextSong.setBorderPainted(false);
		btnNextSong.setAction(NextSong);
		btnNextSong.setIcon(new ImageIcon(MainScreen.class
				.getResource("/com/norrevex/icons/nextIcon.png")));
		mediaButtonGroup.add(btnNextSong);

		centerPanel = new JPanel();
		frmMyCookbook.getContentPane().add(centerPanel, BorderLayout.CENTER);
		centerPanel.setLayout(new GridLayout(0, 1, 0, 0));
		// table model whose cells cannot be edited in place
		tableModel = new DefaultTableModel() {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		// Columns are added in the order name, rating, category, and updateTable fills cells by
		// these column indices 0, 1 and 2.
		tableModel.addColumn("Recipe");
		tableModel.addColumn("Rating");
		tableModel.addColumn("Category");
		table = new JTable();
		table.setSelectionBackground(Color.LIGHT_GRAY);
		// With sorting on, a view row can differ from its model row, so every recipe action
		// converts the selection with convertRowIndexToModel before asking the cookbook.
		table.setAutoCreateRowSorter(true);
		table.setToolTipText("");
		// Single selection means each recipe action works on exactly one row.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scrollPane_1 = new JScrollPane(table);
		table.setFillsViewportHeight(true);
		centerPanel.setBorder(new LineBorder(Color.BLACK, 1));
		centerPanel.add(scrollPane_1);
		table.setModel(tableModel);
		/*
		 * Empty struts keep space between the table and the left and right
		 * edges of the frame
		 */
		Component horizontalStrut = Box.createHorizontalStrut(20);
		frmMyCookbook.getContentPane().add(horizontalStrut,
				BorderLayout.WEST);

		Component horizontalStrut_1 = Box.createHorizontalStrut(20);
		frmMyCookbook.getContentPane().add(horizontalStrut_1,
				BorderLayout.EAST);

	}

	/*
	 * This code updates the table by filling each row and column with the
	 * recipes stored in the cookbook.
	 */

	public void updateTable() {
		CookBook cookbook = CookBook.getInstance();
		if (cookbook.getAllRecipes().isEmpty()) {
			tableModel.setRowCount(0);
		}
		// Sizing the model to the recipe count drops surplus rows or adds blank ones; for example,
		// three recipes leave rows 0 to 2, which the loop below then fills.
		tableModel.setRowCount(cookbook.getAllRecipes().size());
		for (Recipe recipe : cookbook.getAllRecipes()) {
			// The row is the recipe's position in the cookbook list, so model row n is the recipe
			// that getRecipe(n) and removeRecipe(n) address.
			int recipeRow = cookbook.getAllRecipes().indexOf(recipe);
			for (int column = 0; column < tableModel.getColumnCount(); column++) {
				if (column == 0) {
					tableModel.setValueAt(recipe.getName(), recipeRow, column);
				} else if (column == 1) {
					tableModel.setValueAt(recipe.getRating(), recipeRow, column);
				} else {
					tableModel.setValueAt(recipe.getCategory(), recipeRow,
							column);
				}
			}
		}

	}

	public DefaultListModel getListModel() {
		return listModel;
	}

	public void setListModel(DefaultListModel listModel) {
		this.listModel = listModel;
	}

	protected void setTitle() {
		frmMyCookbook.setTitle("My cookbook");
	}

	/*
	 * Disable buttons until a cookbook is loaded or created
	 */
	protected void disableButtons() {
		btnNewRecipe.setEnabled(false);
		mntmNewRecepie.setEnabled(false);
		btnDeleteRecipe.setEnabled(false);
		mntmDeleteRecepie.setEnabled(false);
		btnEditRecipe.setEnabled(false);
		mntmEditRecepie.setEnabled(false);
		btnViewRecepie.setEnabled(false);
		mntmDeleteCookbook.setEnabled(false);
	}

	
	/**
	 * Enables the four recipe buttons, the three recipe menu items and Delete Cookbook; View has a
	 * button but no menu item.
	 */
	protected void enableButtons() {
		btnNewRecipe.setEnabled(true);
		mntmNewRecepie.setEnabled(true);
		btnDeleteRecipe.setEnabled(true);
		mntmDeleteRecepie.setEnabled(true);
		mntmDeleteCookbook.setEnabled(true);
		btnEditRecipe.setEnabled(true);
		mntmEditRecepie.setEnabled(true);
		btnViewRecepie.setEnabled(true);
	}


	public JFrame getFrmMyCookbook() {
		return frmMyCookbook;
	}

	/**
	 * Returns the model index stored by the view or edit action, or -1 after NewRecipe.
	 */
	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public JTable getTable() {
		return table;
	}

	/*
	 * Loads JDialog contained in a different class to view a selected
	 * recepie.
	 */

	private class ViewDetailedRecepie extends AbstractAction {
		public ViewDetailedRecepie() {
			putValue(NAME, "View recepie");
			putValue(SHORT_DESCRIPTION, "View details of recepie");
		}

		/**
		 * Fills a new detail dialog with the selected recipe's fields and image, then shows it.
		 */
		public void actionPerformed(ActionEvent e) {
			if (table.getSelectedRow() == -1) {
				JOptionPane.showMessageDialog(null,
						"Please select a recipe first.", "No recipe selected",
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			DetailRecepieScreen detail = new DetailRecepieScreen(MainScreen.this);
			// The view index from the sorted table is turned into a model index, which matches the
			// cookbook list position.
			row = table.convertRowIndexToModel(table.getSelectedRow());
			CookBook cookbook = CookBook.getInstance();
			Recipe recipe = cookbook.getRecipe(row);
			// The string from getImagePath is decoded as Base64 into the image bytes that
			// ImageIcon is built from.
			byte[] imageData = Base64.decodeBase64(recipe.getImagePath());
			ImageIcon imgIcon = new ImageIcon(imageData);
			detail.textPaneRecipe.setText(recipe.getDescription());
			detail.lblRecepieName.setText(recipe.getName());
			detail.lblRating.setText(Integer.toString(recipe.getRating()));
			detail.lblCategory.setText(recipe.getCategory());
			detail.lblImagelable.setIcon(imgIcon);
			// The main frame is disabled before the dialog is shown, so the user works only in the
			// dialog.
			getFrmMyCookbook().setEnabled(false);
			detail.setVisible(true);

		}
	}

/*
 * Action will delete the selected recipe in the JTable
 */
	private class DeleteRecipe extends AbstractAction {
		public DeleteRecipe() {
			putValue(NAME, "Delete recipe");
			putValue(SHORT_DESCRIPTION, "Delete selected recipe");
		}

		/**
		 * Removes the recipe at the selected model index straight away, with no confirmation, and
		 * then rebuilds the table from the cookbook.
		 */
		public void actionPerformed(ActionEvent e) {
			if (table.getSelectedRow() == -1) {
				JOptionPane.showMessageDialog(null,
						"Please select a recipe first.", "No recipe selected",
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			int row = table.convertRowIndexToModel(table.getSelectedRow());
			CookBook cookbook = CookBook.getInstance();
			cookbook.removeRecipe(row);
			updateTable();
		}

	
	}
/*
 * Loads JDialog contained in a different class.
 * Edits the selected recipe.
 */
	private class EditRecipe extends AbstractAction {
		public EditRecipe() {
			putValue(NAME, "EditRecipe");
			putValue(SHORT_DESCRIPTION, "Some short description");
		}

		public void actionPerformed(ActionEvent e) {
			if (table.getSelectedRow() == -1) {
				JOptionPane.showMessageDialog(null,
						"Please select a recipe first.", "No recipe selected",
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// Loads the selected recipe into a new edit dialog, field by field, and then shows it
			// with the main frame disabled.
			EditScreen editRecipe = new EditScreen(MainScreen.this);
			row = table.convertRowIndexToModel(table.getSelectedRow());
			CookBook cookbook = CookBook.getInstance();
			Recipe recipe = cookbook.getRecipe(row);
			// decodes the recipe's Base64 image for the edit screen
			byte[] imageData = Base64.decodeBase64(recipe
					.getImagePath());
			ImageIcon imgIcon = new ImageIcon(imageData);
			editRecipe.getDetailRecipesDescription().setText(
					recipe.getDescription());
			editRecipe.getDetailRecipeName().setText(recipe.getName());
			editRecipe.getDetailRating().setValue(recipe.getRating());
			editRecipe.getDetailRecipeCategory().setSelectedItem(
					recipe.getCategory());
			// The image path field is left blank while setImageString hands the dialog the
			// recipe's existing encoded image.
			editRecipe.getDetailRecipeImagepath().setText("");
			editRecipe.getLblImage().setIcon(imgIcon);
			editRecipe.setImageString(recipe.getImagePath());
			editRecipe.setAlwaysOnTop(true);
			getFrmMyCookbook().setEnabled(false);
			editRecipe.setVisible(true);
		}
	}

	private class NewRecipe extends AbstractAction {
		public NewRecipe() {
			putValue(NAME, "New recipe");
			putValue(SHORT_DESCRIPTION, "Some short description");
		}

		public void actionPerformed(ActionEvent e) {
			// Clears the selection and sets row to -1 before opening the edit dialog, so getRow
			// reports that no existing recipe is being edited.
			table.clearSelection();
			setRow(-1);
			EditScreen newRecipe = new EditScreen(MainScreen.this);
			newRecipe.setAlwaysOnTop(true);
			MainScreen.this.getFrmMyCookbook().setEnabled(false);
			newRecipe.setVisible(true);

		}
	}

	private class NewCookBook extends AbstractAction {
		public NewCookBook() {
			putValue(NAME, "New cookbook");
			putValue(SHORT_DESCRIPTION, "Some short description");
		}

		/**
		 * Asks for a new .json file name, makes it the cookbook's file with an empty recipe list,
		 * and then refreshes the buttons and the table.
		 */
		public void actionPerformed(ActionEvent e) {
			getFrmMyCookbook().setEnabled(false);
			FileNameExtensionFilter filter = new FileNameExtensionFilter(
					"JSON-file", "json");
			JFileChooser fileChooser = new JFileChooser(
					System.getProperty("user.home") + "/My Recipes");
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.setFileFilter(filter);
			fileChooser.setMultiSelectionEnabled(false);
			// function returns an integer to verify which button was pressed
			int returnType = fileChooser.showSaveDialog(null);
			if (returnType == JFileChooser.APPROVE_OPTION) {
				if (returnType == JFileChooser.CANCEL_OPTION) {
					{
						return;
					}
				}
				// name the file and add .json extension
				File file = fileChooser.getSelectedFile();
				// The check ignores case, so "dinner" becomes "dinner.json" while "Menu.JSON" is
				// kept as it is.
				if (!file.getName().toLowerCase().endsWith(".json")) {
					file = new File(file.getPath() + ".json");
				}
				// qualify condition requiring new filenames only
				if (!file.exists()) {
					try {
						file.createNewFile();
						CookBook cookbook = CookBook.getInstance();
						cookbook.setFile(file);
						// Clears the recipes held in memory so the new cookbook starts with no
						// rows.
						cookbook.getAllRecipes().clear();
						frmMyCookbook.setTitle(file.getName());
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				} else {
					JOptionPane.showMessageDialog(null,
							"File already exists\n" + "please rename your "
									+ "new cookbook!", "Heads up!",
							JOptionPane.ERROR_MESSAGE);
					// Shows the chooser again by running this same action; when that call returns,
					// the steps below still run in this call.
					NewCookBook.actionPerformed(e);

				}
			}
			// These steps run whether the dialog was approved or dismissed; the recipe actions are
			// enabled only while a cookbook file is set.
			getFrmMyCookbook().setEnabled(true);
			if (CookBook.getInstance().getFile() != null)
				enableButtons();
			updateTable();

		}
	}

	private class LoadNewCookBook extends AbstractAction {
		public LoadNewCookBook() {
			putValue(NAME, "Load cookbook");
			putValue(SHORT_DESCRIPTION, "Some short description");
		}

		public void actionPerformed(ActionEvent e) {
			// Opens a .json cookbook, loads its recipes and enables the recipe controls; a cancel
			// with no cookbook set resets the screen to its empty state.
			CookBook cookbook = CookBook.getInstance();
			getFrmMyCookbook().setEnabled(false);
			JFileChooser fileChooser = new JFileChooser(
					System.getProperty("user.home") + "/My Recipes");
			fileChooser.setAcceptAllFileFilterUsed(false);
			FileNameExtensionFilter filter = new FileNameExtensionFilter(
					"JSON-file", "json");
			fileChooser.setFileFilter(filter);
			fileChooser.setMultiSelectionEnabled(false);
			// function returns an integer to verify which button was pressed
			int returnVal = fileChooser.showOpenDialog(null);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// A name not ending in .json skips loading, and the frame is only re-enabled at
				// the end.
				if (fileChooser.getSelectedFile().getName().toLowerCase()
						.endsWith(".json")) {
					File cookbookfile = fileChooser.getSelectedFile();
					// For a typed name that does not exist, an error is shown and the chooser is
					// reopened; this call then returns at once.
					if (!cookbookfile.exists()) {
						JOptionPane.showMessageDialog(null,
								"File does not exist please try again", "",
								JOptionPane.ERROR_MESSAGE);
						actionPerformed(e);
						return;
					}
					try {
						cookbook.setFile(cookbookfile);
						// setFile must come before loadRecipies; any exception thrown here is
						// caught below and counts as an incompatible file.
						cookbook.loadRecipies();
						frmMyCookbook.setTitle(cookbook.getFile().getName());
						updateTable();
						enableButtons();
					} catch (Exception ex) {
						// A file that failed to load is not kept, so no later save overwrites it.
						cookbook.setFile(null);
						JOptionPane.showMessageDialog(null,
								"Not a compatible file", "Heads up!",
								JOptionPane.ERROR_MESSAGE);
						// Reopens the chooser through a nested call of this action after an
						// incompatible file.
						actionPerformed(e);
					}
					// Returns when the nested retry left no cookbook file set.
					if (cookbook.getFile() == null)
						return;
				}
			}
			// On cancel, an already loaded cookbook stays as it is; only when none is set are the
			// recipes cleared, the title reset and the recipe controls disabled.
			if (returnVal == JFileChooser.CANCEL_OPTION) {
				MainScreen.this.getFrmMyCookbook().setEnabled(true);
				if (cookbook.getFile() == null) {
					cookbook.getAllRecipes().clear();
					updateTable();
					frmMyCookbook.setTitle("Please load a new cookbook");
					JOptionPane.showMessageDialog(null,
							"Please try loading or creating\n"
									+ "a new cookbook", "Info",
							JOptionPane.INFORMATION_MESSAGE);
					disableButtons();
				}
			}
			getFrmMyCookbook().setEnabled(true);
		}
	}

	private class DeleteCookBook extends AbstractAction {
		public DeleteCookBook() {
			putValue(NAME, "Delete cookbook");
			putValue(SHORT_DESCRIPTION, "Some short description");
		}

		public void actionPerformed(ActionEvent e) {
			// Does nothing when no cookbook file is set.
			if (CookBook.getInstance().getFile() == null) {
				return;
			}
			// The confirmation dialog is given this screen and opened with the main frame
			// disabled.
			AreYouSure areYou = new AreYouSure(MainScreen.this);
			MainScreen.this.getFrmMyCookbook().setEnabled(false);
			areYou.setVisible(true);
		}
	}

	private class About extends AbstractAction {
		public About() {
			putValue(NAME, "About");
			putValue(SHORT_DESCRIPTION, "Some short description");
		}

		public void actionPerformed(ActionEvent e) {
			// The about dialog is given this screen and shown with the main frame disabled.
			AboutTheProgram atp = new AboutTheProgram(MainScreen.this);
			MainScreen.this.getFrmMyCookbook().setEnabled(false);
			atp.setVisible(true);
		}
	}

	private class ExitApp extends AbstractAction {
		public ExitApp() {
			putValue(NAME, "Exit");
			putValue(SHORT_DESCRIPTION, "Some short description");
		}

		public void actionPerformed(ActionEvent e) {
			// Closes the frame as its close button does, so EXIT_ON_CLOSE ends the program.
			frmMyCookbook.dispatchEvent(new WindowEvent(frmMyCookbook,
					WindowEvent.WINDOW_CLOSING));

		}
	}

	private class browsePlaylists extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			// Stops any playing song before a new playlist is chosen.
			mp.stopPlayingSong();
			JFileChooser fileChooser = new JFileChooser("File Dialog");
			FileNameExtensionFilter filter = new FileNameExtensionFilter(
					"MP3-files", "mp3");
			fileChooser.setFileFilter(filter);
			fileChooser.setMultiSelectionEnabled(true);
			int returnVal = fileChooser.showOpenDialog(new JDialog());
			if (returnVal == JFileChooser.APPROVE_OPTION) {

				File[] files = fileChooser.getSelectedFiles();
				if (files == null) {
					return;
				}
				// An earlier playlist's names are removed from the list before the new ones are
				// added.
				if (songArray != null) {
					listModel.clear();
				}
				songArray = new ArrayList<File>();
				for (File f : files) {
					// The check is case-sensitive, so "song.MP3" is rejected; any rejected file
					// clears the list and reopens the chooser before this call returns.
					if (!f.getName().endsWith(".mp3")) {
						JOptionPane.showMessageDialog(null,
								"Not a valid .mp3", "Heads up!",
								JOptionPane.ERROR_MESSAGE);
						listModel.clear();
						actionPerformed(e);
						return;
					}
					songArray.add(f);
					// Adding at index size-1 puts each name at the same position as its file in
					// songArray.
					listModel.add(songArray.size() - 1, f.getName());
				}
				// The player receives the whole selection only after every file has passed the
				// .mp3 check.
				mp.addToPlaylist(files);

			}
		}
	}

	private class PrevoiusSong extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			// With no selection, getSelectedIndex gives -1, so this becomes -2; on the first song
			// it becomes -1; both cases return without telling the player.
			int iPreviousSong = listOfSongs.getSelectedIndex() - 1;
			if (iPreviousSong < 0) {
				return;
			}
			// The player is told first, and then the list selection steps back by one.
			mp.playPreviousSong();
			listOfSongs.setSelectedIndex(iPreviousSong);
		}
	}

	private class StopSong extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			mp.stopPlayingSong();
		}
	}

	private class PlaySong extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			// An empty list means no playlist is loaded, so a message is shown instead of playing.
			if (listOfSongs.getModel().getSize() == 0) {
				JOptionPane.showMessageDialog(null,
						"Please load a song first", "Info",
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// With nothing selected, the first song is selected and played.
			int iSong = listOfSongs.getSelectedIndex();
			if (iSong == -1) {
				iSong = 0;
				listOfSongs.setSelectedIndex(iSong);
			}
			// The list index can be used on songArray because both hold the files in the same
			// order.
			File songToPlay = songArray.get(iSong);
			try {
				mp.playSong(songToPlay);
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(null, ex.getMessage());
			}

		}
	}

	private class NextSong extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			// With no selection this is 0 and returns; with three songs and index 1 selected it is
			// 2, 2 + 1 > 3 is false, so song 2 is selected; on the last song it equals the size
			// and returns.
			int iNextSong = listOfSongs.getSelectedIndex() + 1;
			if (iNextSong == 0 || iNextSong + 1 > listOfSongs.getModel().getSize()) {
				return;
			}
			listOfSongs.setSelectedIndex(iNextSong);
			mp.playNextSong();
		}
	}

	@Override
	public void update(Observable o, Object arg) {
		// A null current song clears the list selection; otherwise the song's position in
		// songArray becomes the selected list index.
		File playingSong = mp.getPlayingSong();
		if (playingSong == null) {
			listOfSongs.clearSelection();
			return;
		}
		int iPlayingSong = songArray.indexOf(playingSong);
		listOfSongs.setSelectedIndex(iPlayingSong);
	}

}
