/*
 * Drives the cookbook's main window the way a user would, through the Gui helpers: each test
 * builds a fresh MainScreen on the event thread, clicks its menus and buttons, answers the dialogs
 * they open, and then checks the table, the title, which controls are enabled and the files under
 * the temporary home's "My Recipes" folder. CookBook is a singleton that every test shares, so its
 * state is cleared before each test. The helpers write cookbook JSON in the {"Cookbook":
 * {"Recipes": [...]}} shape and read the table back from its model. A click that opens a modal
 * dialog returns at once, so the call after it must answer that dialog.
 */
package com.norrevex.cookbook;

import static com.norrevex.cookbook.Gui.answer;
import static com.norrevex.cookbook.Gui.choose;
import static com.norrevex.cookbook.Gui.click;
import static com.norrevex.cookbook.Gui.edt;
import static com.norrevex.cookbook.Gui.find;
import static com.norrevex.cookbook.Gui.idle;
import static com.norrevex.cookbook.Gui.menu;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrevex.cookbook.back.CookBook;
import com.norrevex.cookbook.back.Recipe;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MainScreenTest {

	private final File dir = new File(Gui.HOME, "My Recipes");
	private MainScreen screen;
	private JFrame frame;
	private JTable table;

	@BeforeEach
	void open() {
		// The singleton keeps the file and recipes of the previous test, so they are cleared
		// before the new screen is built.
		CookBook.getInstance().setFile(null);
		CookBook.getInstance().getAllRecipes().clear();
		screen = edt(MainScreen::new);
		frame = screen.getFrmMyCookbook();
		table = screen.getTable();
		// Empties the folder after the screen is built, so checks such as the folder listing in
		// newCookbookCreatesJsonFileAndRefusesExistingName see only the files this test made.
		for (File file : dir.listFiles()) {
			file.delete();
		}
	}

	@AfterEach
	void close() {
		// Disposing the frame matters because find scans every showing window, and a frame left
		// open would be picked up by the next test.
		edt(frame::dispose);
	}

	/**
	 * With no cookbook open, the recipe controls and Delete cookbook must start disabled, and the
	 * five icon buttons must show 32-pixel icons.
	 */
	@Test
	void startShowsMenusTableSongListAndMediaButtons() {
		edt(() -> frame.setVisible(true));
		assertEquals("My cookbook", frame.getTitle());
		assertEquals(List.of("File", "Edit", "Help"), Gui.all(frame.getJMenuBar(), JMenu.class)
				.stream().map(JMenu::getText).collect(Collectors.toList()));
		assertEquals("Recipe Rating Category", table.getColumnName(0) + " "
				+ table.getColumnName(1) + " " + table.getColumnName(2));
		assertEquals(1, Gui.all(frame, JList.class).size());
		List<AbstractButton> media = Gui.all(frame, AbstractButton.class).stream()
				.filter(b -> b.getIcon() != null).collect(Collectors.toList());
		assertEquals(5, media.size());
		for (AbstractButton button : media) {
			assertTrue(button.isShowing() && button.getIcon().getIconWidth() == 32);
		}
		for (String text : new String[] { "New recipe", "EditRecipe", "Delete recipe" }) {
			assertFalse(Gui.button(frame, text).isEnabled(), text);
			assertFalse(Gui.item(frame, text).isEnabled(), text);
		}
		assertFalse(Gui.button(frame, "View recepie").isEnabled());
		assertFalse(Gui.item(frame, "Delete cookbook").isEnabled());
	}

	@Test
	void newCookbookCreatesJsonFileAndRefusesExistingName() {
		File file = newCookbook("Dinner");
		assertTrue(file.exists());
		assertEquals("Dinner.json", frame.getTitle());
		assertEquals(0, table.getRowCount());
		assertTrue(Gui.button(frame, "New recipe").isEnabled());

		// A second cookbook with the same name is refused with a message, after which the chooser
		// shows again and is cancelled by choose() with no files.
		menu(frame, "New cookbook");
		choose(new File(dir, "Dinner"));
		assertTrue(answer().startsWith("File already exists"));
		choose();
		idle();
		assertEquals(List.of("Dinner.json"), Arrays.asList(dir.list()));
	}

	@Test
	void loadCookbookFillsTable() throws Exception {
		// Rating 4 is a JSON number and "2" is a JSON string, yet both must reach the table as the
		// ints 4 and 2.
		loadCookbook("Lunch", recipe("Soup", 4, "Soup", "") + "," + recipe("Toast", "2", "Breakfast", ""));
		assertEquals("Lunch.json", frame.getTitle());
		assertEquals(List.of("Soup", 4, "Soup", "Toast", 2, "Breakfast"), rows());
		assertTrue(Gui.item(frame, "Delete cookbook").isEnabled());

		// An empty file, as New cookbook makes it, loads as an empty cookbook.
		load(newCookbook("Empty"));
		assertEquals("Empty.json", frame.getTitle());
		assertEquals(0, table.getRowCount());
	}

	@Test
	void loadRejectsNonCookbookAndMissingFile() throws Exception {
		File notCookbook = new File(dir, "other.json");
		Files.writeString(notCookbook.toPath(), "{\"Shopping\": []}");
		File list = new File(dir, "list.json");
		Files.writeString(list.toPath(), "[1, 2]");
		File text = new File(dir, "text.json");
		Files.writeString(text.toPath(), "Soup, Toast");
		menu(frame, "Load cookbook");
		// A JSON array gives two messages in turn before the chooser reopens, while plain text and
		// an object without a "Cookbook" key each give one.
		choose(list);
		assertEquals("Not a valid file for this program", answer());
		assertEquals("Not a compatible file", answer());
		choose(text);
		assertEquals("Not a compatible file", answer());
		choose(notCookbook);
		assertEquals("Not a compatible file", answer());
		choose(new File(dir, "missing.json"));
		assertEquals("File does not exist please try again", answer());
		// A file that failed to load is not kept, so cancelling now leaves no cookbook open.
		choose();
		// Cancelling after the failures shows one more message and leaves the window with no
		// cookbook: a new title and New recipe disabled.
		assertTrue(answer().startsWith("Please try loading or creating"));
		idle();
		assertEquals("Please load a new cookbook", frame.getTitle());
		assertFalse(Gui.button(frame, "New recipe").isEnabled());
	}

	@Test
	void deleteCookbookAsksFirst() {
		File file = newCookbook("Old");
		menu(frame, "Delete cookbook");
		// AreYouSure is a window of its own, found once it is showing; "No" must leave both the
		// file and the title as they were.
		click(find(AreYouSure.class), "No");
		idle();
		assertTrue(file.exists());
		assertEquals("Old.json", frame.getTitle());

		menu(frame, "Delete cookbook");
		click(find(AreYouSure.class), "Yes");
		// "Yes" deletes the file, shows a message, and puts the window back into its start state.
		assertEquals("Please load or create a valid cookbook", answer());
		assertFalse(file.exists());
		assertEquals("My cookbook", frame.getTitle());
		assertFalse(Gui.button(frame, "New recipe").isEnabled());
		// getMenu(0) is File, in the order checked in the first test; its third item must be
		// disabled again.
		assertFalse(frame.getJMenuBar().getMenu(0).getItem(2).isEnabled());
	}

	@Test
	void exitClosesTheFrameAsTheCloseButtonDoes() {
		AtomicBoolean closing = new AtomicBoolean();
		// The listener is installed on the event thread before Exit is clicked, so the closing
		// event cannot be missed.
		edt(() -> {
			// The test JVM keeps running: only the close request itself is observed.
			frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			frame.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					closing.set(true);
				}
			});
		});
		menu(frame, "Exit");
		// Exit posts the closing event rather than handling it inline, so idle waits for it before
		// the flag is read.
		idle();
		assertTrue(closing.get());
	}

	@Test
	void newRecipeIsSavedAndSameNameAsksToRename() throws Exception {
		File file = newCookbook("Food");
		// fillNewRecipe sets category Soup and rating 3, which is where the row ("Soup", 3,
		// "Soup") comes from.
		fillNewRecipe("Soup", "Mix.");
		click(find(EditScreen.class), "Save");
		idle();
		assertEquals(List.of("Soup", 3, "Soup"), rows());

		// The same fields again: a second, equal recipe.
		fillNewRecipe("Soup", "Mix.");
		click(find(EditScreen.class), "Save");
		// Answering Yes reopens an edit screen with the same fields and adds nothing yet, so the
		// table still holds one row; answering No at the next save keeps the duplicate.
		assertTrue(answer(JOptionPane.YES_OPTION).contains("Soup already exists"));
		EditScreen again = find(EditScreen.class);
		assertEquals("Soup", again.getDetailRecipeName().getText());
		assertEquals(1, table.getRowCount());
		click(again, "Save");
		answer(JOptionPane.NO_OPTION);
		idle();
		assertEquals(List.of("Soup", 3, "Soup", "Soup", 3, "Soup"), rows());

		// Reloads from disk so that the last check reads what was written to Food.json, not the
		// list in memory.
		CookBook.getInstance().setFile(file);
		CookBook.getInstance().loadRecipies();
		Recipe saved = CookBook.getInstance().getRecipe(1);
		assertEquals("Soup 3 Soup Mix.", saved.getName() + " " + saved.getRating() + " "
				+ saved.getCategory() + " " + saved.getDescription());
	}

	@Test
	void editRecipeReplacesTheSelectedOne() throws Exception {
		File file = loadCookbook("Edits", recipe("Apple pie", 5, "Starters", "") + ","
				+ recipe("Beef stew", 3, "Beef", ""));
		// With no row selected, EditRecipe only shows a message.
		click(Gui.button(frame, "EditRecipe"));
		assertEquals("Please select a recipe first.", answer());

		edt(() -> {
			// Sorted by name, descending: view row 0 is model row 1.
			table.getRowSorter().toggleSortOrder(0);
			table.getRowSorter().toggleSortOrder(0);
			// The selection is set in view coordinates, so the edit screen must show Beef stew for
			// the check to pass.
			table.setRowSelectionInterval(0, 0);
		});
		click(Gui.button(frame, "EditRecipe"));
		EditScreen edit = find(EditScreen.class);
		assertEquals("Beef stew", edit.getDetailRecipeName().getText());
		assertEquals(3, edit.getDetailRating().getValue());
		assertEquals("Beef", edit.getDetailRecipeCategory().getSelectedItem());
		edt(() -> edit.getDetailRecipeName().setText("Pork stew"));
		click(edit, "Save");
		idle();
		// rows reads the model, so the sort does not change its order and the edited recipe stays
		// at model row 1.
		assertEquals(List.of("Apple pie", 5, "Starters", "Pork stew", 3, "Beef"), rows());
		String saved = Files.readString(file.toPath());
		// The quoted names show the file was rewritten with the new name in place of the old one.
		assertTrue(saved.contains("\"Pork stew\"") && !saved.contains("\"Beef stew\""));
	}

	@Test
	void deleteRecipeRemovesTheSelectedOne() throws Exception {
		File file = loadCookbook("Trash", recipe("Old bread", 1, "Breakfast", "") + ","
				+ recipe("Salad", 4, "Sallads", ""));
		click(Gui.button(frame, "Delete recipe"));
		assertEquals("Please select a recipe first.", answer());
		edt(() -> table.setRowSelectionInterval(0, 0));
		// No dialog is answered after this click, so the test expects the recipe to be removed at
		// once, both in the table and in the file.
		click(Gui.button(frame, "Delete recipe"));
		idle();
		assertEquals(List.of("Salad", 4, "Sallads"), rows());
		assertFalse(Files.readString(file.toPath()).contains("Old bread"));
	}

	@Test
	void viewRecipeShowsItAndOffersEditDeleteAndClose() throws Exception {
		loadCookbook("View", recipe("Pasta", 4, "Pasta", jpeg(40, 30)) + ","
				+ recipe("Pizza", 5, "Fastfood", ""));
		click(Gui.button(frame, "View recepie"));
		assertEquals("Please select a recipe first.", answer());

		DetailRecepieScreen detail = view(0);
		assertEquals("Pasta 4 Pasta", detail.getLblRecepieName().getText() + " "
				+ detail.getLblRating().getText() + " " + detail.getLblCategory().getText());
		assertEquals("Boil the Pasta.", detail.getTextPaneRecipe().getText());
		// The stored 40x30 JPEG is shown at its own width of 40.
		assertEquals(40, detail.getLblImagelable().getIcon().getIconWidth());
		click(detail, "Close");
		idle();
		assertFalse(detail.isShowing());
		// Closing the detail dialog must leave the main frame enabled.
		assertTrue(frame.isEnabled());

		// A new detail dialog is opened and its Edit button clicked straight away; the edit screen
		// must carry the recipe's picture as well.
		click(view(0), "Edit");
		EditScreen edit = find(EditScreen.class);
		assertEquals("Pasta", edit.getDetailRecipeName().getText());
		assertEquals(40, edit.getLblImage().getIcon().getIconWidth());
		click(edit, "Cancel");

		// Delete in the detail dialog of row 1 removes Pizza and leaves only Pasta.
		click(view(1), "Delete");
		idle();
		assertEquals(List.of("Pasta", 4, "Pasta"), rows());
	}

	@Test
	void recipeImageIsScaledStoredAndShownAgain() throws Exception {
		File text = new File(Gui.HOME, "notes.txt");
		Files.writeString(text.toPath(), "no picture");
		File picture = new File(Gui.HOME, "cake.png");
		// A picture with an alpha channel, which JPEG cannot hold.
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_ARGB), "png", picture);
		newCookbook("Cakes");
		fillNewRecipe("Cake", "Bake.");
		click(find(EditScreen.class), "Select");
		// A file that cannot be read as a picture is refused with a message, and the chooser shows
		// again for the next choice.
		choose(text);
		assertTrue(answer().startsWith("Not a valid imagefile"));
		choose(picture);
		EditScreen edit = find(EditScreen.class);
		// The icon may be set some time after the chooser closes, so the test polls for it rather
		// than reading it once.
		Gui.waitUntil(() -> edt(() -> edit.getLblImage().getIcon() != null));
		// The path field holds the chosen file's absolute path, while the recipe stores the
		// picture as Base64 text.
		assertEquals(picture.getAbsolutePath(), edit.getDetailRecipeImagepath().getText());
		click(edit, "Save");
		idle();
		assertFalse(edit.isShowing());

		byte[] stored = Base64.getDecoder().decode(CookBook.getInstance().getRecipe(0).getImagePath());
		// The bytes FF D8 begin every JPEG, so the ARGB PNG must have been encoded again as JPEG
		// before it was stored.
		assertEquals(0xFF, stored[0] & 0xFF);
		assertEquals(0xD8, stored[1] & 0xFF);
		BufferedImage scaled = ImageIO.read(new ByteArrayInputStream(stored));
		// The 400x300 picture comes back as 200x150, halved with its 4:3 ratio kept.
		assertEquals("200x150", scaled.getWidth() + "x" + scaled.getHeight());
		Icon shown = view(0).getLblImagelable().getIcon();
		assertEquals("200x150", shown.getIconWidth() + "x" + shown.getIconHeight());
	}

	@Test
	void aboutShowsTextAndPicture() {
		menu(frame, "About");
		AboutTheProgram about = find(AboutTheProgram.class);
		assertTrue(Gui.all(about, JTextArea.class).get(0).getText()
				.startsWith("This is a cookbook application"));
		Icon picture = Gui.all(about, JLabel.class).stream().filter(l -> l.getIcon() != null)
				.findFirst().get().getIcon();
		// The About picture must be shown at 200x300.
		assertEquals("200x300", picture.getIconWidth() + "x" + picture.getIconHeight());
		click(about, "Ok");
		idle();
		assertFalse(about.isShowing());
		assertTrue(frame.isEnabled());
	}

	/**
	 * The chooser is given the name without an extension, and the file it expects has ".json"
	 * added.
	 */
	private File newCookbook(String name) {
		menu(frame, "New cookbook");
		choose(new File(dir, name));
		idle();
		return new File(dir, name + ".json");
	}

	private void load(File file) {
		menu(frame, "Load cookbook");
		choose(file);
		idle();
	}

	/**
	 * Writes the wrapper that a valid cookbook needs, with recipes as the comma-joined objects
	 * made by recipe.
	 */
	private File loadCookbook(String name, String recipes) throws Exception {
		File file = new File(dir, name + ".json");
		Files.writeString(file.toPath(), "{\"Cookbook\": {\"Recipes\": [" + recipes + "]}}");
		load(file);
		return file;
	}

	/**
	 * A String rating is written as a quoted JSON string, to test that string ratings load too.
	 * The description is always "Boil the <name>.", for example "Boil the Pasta.". Values are
	 * pasted in unescaped, so callers pass text with no quotes or backslashes.
	 */
	private static String recipe(String name, Object rating, String category, String image) {
		String quotedRating = rating instanceof String ? "\"" + rating + "\"" : rating.toString();
		return "{\"name\": \"" + name + "\", \"rating\": " + quotedRating + ", \"category\": \""
				+ category + "\", \"description\": \"Boil the " + name + ".\", \"imagePath\": \""
				+ image + "\"}";
	}

	/**
	 * A new TYPE_INT_RGB image is all black; its JPEG bytes are returned as Base64, which is the
	 * form a recipe stores in imagePath.
	 */
	private static String jpeg(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	/**
	 * Leaves the edit screen open and unsaved, so the caller chooses Save or Select next.
	 */
	private void fillNewRecipe(String name, String description) {
		click(Gui.button(frame, "New recipe"));
		EditScreen edit = find(EditScreen.class);
		edt(() -> {
			edit.getDetailRecipeName().setText(name);
			edit.getDetailRecipeCategory().setSelectedItem("Soup");
			edit.getDetailRating().setValue(3);
			edit.getDetailRecipesDescription().setText(description);
		});
	}

	/**
	 * Selects the row in view coordinates and waits for the detail dialog that View recepie opens.
	 */
	private DetailRecepieScreen view(int row) {
		edt(() -> table.setRowSelectionInterval(row, row));
		click(Gui.button(frame, "View recepie"));
		return find(DetailRecepieScreen.class);
	}

	/**
	 * Flattens the first three model columns row by row; two recipes give six cells, as in
	 * ("Soup", 4, "Soup", "Toast", 2, "Breakfast").
	 */
	private List<Object> rows() {
		return edt(() -> {
			List<Object> cells = new java.util.ArrayList<>();
			for (int row = 0; row < table.getRowCount(); row++) {
				for (int column = 0; column < 3; column++) {
					cells.add(table.getModel().getValueAt(row, column));
				}
			}
			return cells;
		});
	}
}
