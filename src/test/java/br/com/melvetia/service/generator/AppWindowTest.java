/*
 * Opens the Swing window that App.main shows when it gets no arguments, fills its fields and
 * presses its buttons on the event thread. Each test then checks the message dialog and the files
 * written under user.dir. user.dir is pointed at a temporary directory before the window opens and
 * restored afterwards. Components are found by their label or button text in content-pane order.
 * generate() handles the modal dialog that every press of Gerar raises.
 */
package br.com.melvetia.service.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the window that App.main opens with no arguments; needs a display (Xvfb).
 */
class AppWindowTest {

	/**
	 * The generated files land under user.dir, so this path is relative to the temporary
	 * directory.
	 */
	private static final String PACKAGE = "service-consulta-guia/trunk/src/main/java/br/com/melvetia/service/guias/";

	@TempDir
	Path userDir;

	private String oldUserDir;
	private App app;

	@BeforeEach
	void open() {
		// setProperty returns the previous value, which close() puts back so later tests see the
		// real working directory.
		oldUserDir = System.setProperty("user.dir", userDir.toString());
		App.main(new String[0]);
		// Frames from earlier tests may still be listed, so only the visible App is taken.
		app = (App) Arrays.stream(Frame.getFrames()).filter(f -> f instanceof App && f.isVisible())
				.findFirst().orElseThrow();
	}

	@AfterEach
	void close() throws Exception {
		// Disposing on the event thread avoids touching Swing components from the test thread.
		SwingUtilities.invokeAndWait(app::dispose);
		System.setProperty("user.dir", oldUserDir);
	}

	private List<Component> components() {
		return Arrays.asList(app.getContentPane().getComponents());
	}

	private JTextField field(String label) {
		List<Component> all = components();
		for (int i = 0; i < all.size(); i++) {
			// Assumes each text field sits directly after its label in the content pane.
			if (all.get(i) instanceof JLabel l && l.getText().equals(label)) {
				return (JTextField) all.get(i + 1);
			}
		}
		throw new AssertionError(label);
	}

	private AbstractButton button(String text) {
		return (AbstractButton) components().stream()
				.filter(c -> c instanceof AbstractButton b && b.getText().equals(text)).findFirst().orElseThrow();
	}

	private void type(String label, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> field(label).setText(text));
	}

	private void click(String text) throws Exception {
		SwingUtilities.invokeAndWait(button(text)::doClick);
	}

	/** Presses Gerar, closes the dialog it opens and returns "title: message". */
	private String generate() throws Exception {
		// invokeLater is used because the click opens a modal dialog, and invokeAndWait would
		// block until someone closes it.
		SwingUtilities.invokeLater(button("Gerar")::doClick);
		// Polls for at most 200 × 50 ms, about ten seconds.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog d && d.isVisible()
						&& d.getContentPane().getComponent(0) instanceof JOptionPane pane) {
					SwingUtilities.invokeAndWait(d::dispose);
					// The empty task runs after the handler resumes from the closed dialog, so
					// work done after the message, such as clearing the form, is finished before
					// assertions.
					SwingUtilities.invokeAndWait(() -> { });
					return d.getTitle() + ": " + pane.getMessage();
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("Nenhum diálogo foi aberto.");
	}

	private boolean nothingWritten() throws Exception {
		try (var files = Files.list(userDir)) {
			return files.count() == 0;
		}
	}

	@Test
	void generatesFromTheFormAndClearsIt() throws Exception {
		// The mixed prefix and case still end up in the service-consulta-guia folder and the guias
		// package.
		type("Nome:*", "Service-Consulta Guia");
		type("Contexto:*", "Guias");
		click("Utilizar HTTP Basic");

		assertEquals("Sucesso: Serviço gerado com sucesso.", generate());
		assertTrue(Files.isRegularFile(userDir.resolve(PACKAGE + "controller/ConsultaGuiaBasicRestController.java")));
		assertTrue(Files.isRegularFile(userDir.resolve(PACKAGE + "model/entity/ConsultaGuiaEntity.java")));
		assertEquals("", field("Nome:*").getText());
	}

	@Test
	void refusesMissingFields() throws Exception {
		// Validation stops at the first missing field, in the order name, context, database user,
		// password.
		assertEquals("Validação: É necessário informar o nome do serviço.", generate());
		type("Nome:*", "Consulta Guia");
		assertEquals("Validação: É necessário informar o contexto do serviço.", generate());
		type("Contexto:*", "guias");
		click("Informar Dados de Banco");
		assertEquals("Validação: É necessário informar o usuário do banco de dados.", generate());
		type("Usuário:*", "guia_user");
		assertEquals("Validação: É necessário informar a senha do banco de dados.", generate());
		assertTrue(nothingWritten());
	}

	@Test
	void databaseRowsFollowJpaAndAreNotDemandedWithoutIt() throws Exception {
		click("Informar Dados de Banco");
		assertTrue(field("Usuário:*").isVisible());
		// Showing the database rows makes the window 400 pixels high; hiding them takes it back to
		// 300.
		assertEquals(400, app.getHeight());

		// JPA starts selected, so this click turns it off, which hides the database rows and makes
		// DTO generation follow.
		click("Utilizar JPA");
		assertFalse(button("Informar Dados de Banco").isVisible());
		assertFalse(field("Usuário:*").isVisible());
		assertEquals(300, app.getHeight());

		type("Nome:*", "Consulta Guia");
		type("Contexto:*", "guias");
		assertEquals("Sucesso: Serviço gerado com sucesso.", generate());
		assertTrue(Files.isRegularFile(userDir.resolve(PACKAGE + "model/dto/ConsultaGuiaDTO.java")));
	}

	@Test
	void keepsTheFormWhenWritingFails() throws Exception {
		Path file = Files.createFile(userDir.resolve("arquivo"));
		// Pointing user.dir at a regular file makes writing beneath it fail.
		System.setProperty("user.dir", file.toString());
		type("Nome:*", "Consulta Guia");
		type("Contexto:*", "guias");

		assertTrue(generate().startsWith("Erro: "));
		assertEquals("Consulta Guia", field("Nome:*").getText());
	}
}
