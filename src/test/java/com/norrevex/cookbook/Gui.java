package com.norrevex.cookbook;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Drives the program's windows from a test thread as a user would: buttons are clicked on the
 * event thread, and the modal dialogs they open are answered from here.
 */
final class Gui {

	/** The home folder of every test, so "My Recipes" is a fresh folder. */
	static final File HOME;

	static {
		try {
			HOME = Files.createTempDirectory("cookbook-home").toFile();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		System.setProperty("user.home", HOME.getPath());
	}

	private Gui() {
	}

	static <T> T edt(Callable<T> task) {
		AtomicReference<T> result = new AtomicReference<>();
		try {
			EventQueue.invokeAndWait(() -> {
				try {
					result.set(task.call());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return result.get();
	}

	static void edt(Runnable task) {
		edt(() -> {
			task.run();
			return null;
		});
	}

	/** Waits until the events of a click, and those that they post, are handled. */
	static void idle() {
		edt(() -> {
		});
		edt(() -> {
		});
	}

	/** Clicks without waiting, since the click may open a modal dialog. */
	static void click(AbstractButton button) {
		EventQueue.invokeLater(button::doClick);
	}

	static void click(Container window, String text) {
		click(button(window, text));
	}

	static JMenuItem item(JFrame frame, String text) {
		return named(frame.getJMenuBar(), JMenuItem.class, text);
	}

	static void menu(JFrame frame, String text) {
		click(item(frame, text));
	}

	static AbstractButton button(Container window, String text) {
		return named(window, AbstractButton.class, text);
	}

	private static <T extends AbstractButton> T named(Component root, Class<T> type, String text) {
		return edt(() -> all(root, type).stream().filter(b -> text.equals(b.getText()))
				.findFirst().get());
	}

	static <T extends Component> List<T> all(Component root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
				: ((Container) root).getComponents();
		for (Component child : children) {
			found.addAll(all(child, type));
		}
		return found;
	}

	/** Waits for a showing window that is, or holds, a component of the type. */
	static <T extends Component> T find(Class<T> type) {
		AtomicReference<T> found = new AtomicReference<>();
		waitUntil(() -> edt(() -> {
			for (Window window : Window.getWindows()) {
				List<T> held = window.isShowing() ? all(window, type) : List.of();
				if (!held.isEmpty()) {
					found.set(held.get(0));
					return true;
				}
			}
			return false;
		}));
		return found.get();
	}

	static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Answers the showing message or question and returns its text. */
	static String answer(int option) {
		JOptionPane pane = find(JOptionPane.class);
		return edt(() -> {
			String message = pane.getMessage().toString();
			pane.setValue(option);
			return message;
		});
	}

	static String answer() {
		return answer(JOptionPane.OK_OPTION);
	}

	/** Picks the files in the showing file chooser, or cancels it when none are given. */
	static void choose(File... files) {
		JFileChooser chooser = find(JFileChooser.class);
		edt(() -> {
			if (files.length == 0) {
				chooser.cancelSelection();
				return;
			}
			chooser.setSelectedFiles(files);
			chooser.approveSelection();
		});
	}
}
