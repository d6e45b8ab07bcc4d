/*
 * Generates the skeleton of a new service project from FreeMarker templates, started either from a
 * Swing form or from command-line arguments. Both entry paths build a GenerateDTO and pass it to
 * generate. generate derives name variants into a template model map, creates the directory tree
 * and renders each template to its target file. The static internal array is shared state:
 * generate overwrites its last segment with the context, and the directory and file steps read it
 * after that, so they must run after the assignment. The static cfg is set up once in the static
 * block and serves every render.
 */
package br.com.melvetia.service.generator;

import br.com.melvetia.service.generator.model.GenerateDTO;

import freemarker.template.Configuration;
import freemarker.template.TemplateException;
import freemarker.template.TemplateExceptionHandler;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;

@SuppressWarnings("serial")
public class App extends JFrame {

	// ARQUIVOS
	private static final String RESOURCES_APPLICATION_YML = "resources/application.yml";
	/**
	 * Appended after the joined package path, which has no trailing slash, so CONTROLLER needs
	 * slashes on both sides.
	 */
	private static final String CONTROLLER = "/controller/";
	private static final String REST_CONTROLLER_JAVA = "RestController.java";
	/**
	 * The form handler strips these prefixes from the typed name because generate puts the type in
	 * front again; for example "service-guias" becomes "guias", and fullname becomes
	 * "service-guias" rather than "service-service-guias".
	 */
	private static final String SERVICE_PREFIX = "service-";
	private static final String INTEGRACAO_PREFIX = "integracao-";

	private static final Logger LOGGER = Logger.getLogger(App.class
			.getSimpleName());
	
	private static final long serialVersionUID = 1L;

	private static final String VALIDACAO = "Validação";
	private static final String UTF_8 = "UTF-8";
	private static final String NAME_CAPITALIZE = "nameCapitalize";

	/**
	 * These start with a slash because generateSource appends each path directly after repo[0].
	 */
	private static final String MAIN = "/main/";
	private static final String TEST = "/test/";
	private static final String SEPARATOR = "/";

	/**
	 * repo[0] is the source root under every created directory and written file; the other entries
	 * are only created as empty directories.
	 */
	private static String[] repo = { "trunk/src", "tags", "branches" };
	private static String[] base = { "main", "test" };
	/**
	 * Joined with "/" to form the package directory; generate fills the empty last slot with the
	 * context before any join.
	 */
	private static String[] internal = { "java", "br", "com", "melvetia",
			"service", "" };
	/**
	 * createSubDirectories picks one of these two lists by the JPA flag and creates each folder
	 * under both main and test.
	 */
	private static String[] subs = { "controller", "model/dto" };
	private static String[] subsJpa = { "controller", "model/entity",
			"repository" };

	/**
	 * The base path "/" makes the "templates/..." names built in generateSource resolve from the
	 * classpath root.
	 */
	private static Configuration cfg = new Configuration(
			Configuration.VERSION_2_3_28);

	private JLabel typeLabel = new JLabel("Tipo:*");
	private JComboBox<String> typeCombo = new JComboBox<>();

	private JLabel nameLabel = new JLabel("Nome:*");
	private JTextField nameText = new JTextField();

	private JLabel contextLabel = new JLabel("Contexto:*");
	private JTextField contextText = new JTextField();

	private JLabel ownersLabel = new JLabel("Donos:");
	private JTextField ownersText = new JTextField();

	private JLabel consumersLabel = new JLabel("Consumidores:");
	private JTextField consumersText = new JTextField();

	private JButton generateButton = new JButton("Gerar");

	private JCheckBox jpaCheck = new JCheckBox("Utilizar JPA", true);
	private JCheckBox httpBasicCheck = new JCheckBox("Utilizar HTTP Basic");
	private JCheckBox databaseDataCheck = new JCheckBox("Informar Dados de Banco");

	private JLabel databaseUsernameLabel = new JLabel("Usuário:*");
	private JTextField databaseUsernameText = new JTextField();

	private JLabel databasePasswordLabel = new JLabel("Senha:*");
	private JTextField databasePasswordText = new JTextField();

	static {
		// RETHROW_HANDLER makes template errors reach callers of generate as TemplateException
		// instead of being written into the output; the form shows them in a dialog and main logs
		// them.
		cfg.setClassForTemplateLoading(App.class, SEPARATOR);
		cfg.setDefaultEncoding(UTF_8);
		cfg.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
		cfg.setLogTemplateExceptions(false);
		cfg.setWrapUncheckedExceptions(true);
	}

	/**
	 * components must run before configure so that the focus request targets a field that is
	 * already on screen.
	 */
	public App() {
		super();
		setTitle("Acme - Gerador de Serviços");
		setLayout(new FlowLayout());
		components();
		configure(400, 330);
	}

	/**
	 * Centres the window on the screen centre point; for example, 400x330 around a centre of
	 * (960,540) gives an origin of (760,375). The check-box listeners call it again to resize the
	 * window.
	 */
	private void configure(int windowWidth, int windowHeight) {
		Point center = GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getCenterPoint();
		setBounds(center.x - windowWidth / 2, center.y - windowHeight / 2,
				windowWidth, windowHeight);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setVisible(true);
		nameText.requestFocus();
	}

	/**
	 * FlowLayout places components in the order they are added. A 100-wide label plus a 250-wide
	 * field leaves no room for a third component in the 400-wide window, so each label and field
	 * share a line, and each 350-wide check box and the button take a line of their own.
	 */
	private void components() {
		typeCombo.addItem("service");
		typeCombo.addItem("integracao");

		typeLabel.setPreferredSize(new Dimension(100, 25));
		getContentPane().add(typeLabel);
		typeCombo.setPreferredSize(new Dimension(250, 25));
		getContentPane().add(typeCombo);

		nameLabel.setPreferredSize(new Dimension(100, 25));
		getContentPane().add(nameLabel);
		nameText.setPreferredSize(new Dimension(250, 25));
		getContentPane().add(nameText);

		contextLabel.setPreferredSize(new Dimension(100, 25));
		getContentPane().add(contextLabel);
		contextText.setPreferredSize(new Dimension(250, 25));
		getContentPane().add(contextText);

		ownersLabel.setPreferredSize(new Dimension(100, 25));
		getContentPane().add(ownersLabel);
		ownersText.setPreferredSize(new Dimension(250, 25));
		getContentPane().add(ownersText);

		consumersLabel.setPreferredSize(new Dimension(100, 25));
		getContentPane().add(consumersLabel);
		consumersText.setPreferredSize(new Dimension(250, 25));
		getContentPane().add(consumersText);

		httpBasicCheck.setPreferredSize(new Dimension(350, 30));
		getContentPane().add(httpBasicCheck);

		getContentPane().add(jpaCheck);
		jpaCheck.setPreferredSize(new Dimension(350, 25));
		jpaCheck.addActionListener(jpaCheckClick());

		databaseDataCheck.setPreferredSize(new Dimension(350, 25));
		getContentPane().add(databaseDataCheck);
		databaseDataCheck.addActionListener(databaseCheckClick());

		// The database rows are added now but start hidden; FlowLayout skips invisible components,
		// so the listeners only need to toggle visibility.
		databaseUsernameLabel.setVisible(false);
		databaseUsernameText.setVisible(false);
		databasePasswordLabel.setVisible(false);
		databasePasswordText.setVisible(false);

		databaseUsernameLabel.setPreferredSize(new Dimension(100, 25));
		getContentPane().add(databaseUsernameLabel);
		databaseUsernameText.setPreferredSize(new Dimension(250, 25));
		getContentPane().add(databaseUsernameText);

		databasePasswordLabel.setPreferredSize(new Dimension(100, 25));
		getContentPane().add(databasePasswordLabel);
		databasePasswordText.setPreferredSize(new Dimension(250, 25));
		getContentPane().add(databasePasswordText);

		generateButton.setPreferredSize(new Dimension(350, 30));
		generateButton.addActionListener(generateButtonClick());
		getContentPane().add(generateButton);
	}

	/**
	 * Window heights are 400 when JPA and database data are both selected, 330 with JPA only, and
	 * 300 without JPA, when the database check box is hidden too. The database fields stay hidden
	 * while JPA is off, even if databaseDataCheck is still ticked.
	 */
	private ActionListener jpaCheckClick() {
		return new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if(jpaCheck.isSelected() && databaseDataCheck.isSelected()) {
					configure(400, 400);
				} else {
					configure(400, jpaCheck.isSelected() ? 330 : 300);						
				}
				
				databaseDataCheck.setVisible(jpaCheck.isSelected());
				databaseVisibility(jpaCheck.isSelected() && databaseDataCheck.isSelected());
			}
		};
	}
	
	/**
	 * This box can only be clicked while JPA is on, because it is hidden otherwise, so 330 matches
	 * the JPA-only height.
	 */
	private ActionListener databaseCheckClick() {
		return new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				configure(400, databaseDataCheck.isSelected() ? 400 : 330);
				databaseVisibility(databaseDataCheck.isSelected());
			}
		};
	}
	
	private void databaseVisibility(boolean selected) {
		databaseUsernameLabel.setVisible(selected);
		databaseUsernameText.setVisible(selected);
		databasePasswordLabel.setVisible(selected);
		databasePasswordText.setVisible(selected);
	}
	
	/**
	 * Checks required fields in form order, focusing the first empty one and returning before
	 * anything is generated.
	 */
	private ActionListener generateButtonClick() {
		return new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (nameText.getText().isEmpty()) {
					JOptionPane.showMessageDialog(null, "É necessário"
							+ " informar o nome do serviço.", VALIDACAO,
							JOptionPane.ERROR_MESSAGE);
					nameText.requestFocus();
					return;
				}

				if (contextText.getText().isEmpty()) {
					JOptionPane.showMessageDialog(null, "É necessário"
							+ " informar o contexto do serviço.", VALIDACAO,
							JOptionPane.ERROR_MESSAGE);
					contextText.requestFocus();
					return;
				}

				if (contextText.getText().isEmpty()) {
					JOptionPane.showMessageDialog(null, "É necessário"
							+ " informar o contexto do serviço.", VALIDACAO,
							JOptionPane.ERROR_MESSAGE);
					contextText.requestFocus();
					return;
				}

				// The database rows show only when JPA is on as well, as in jpaCheckClick.
				if (jpaCheck.isSelected() && databaseDataCheck.isSelected()) {
					if (databaseUsernameText.getText().isEmpty()) {
						JOptionPane.showMessageDialog(null, "É necessário"
								+ " informar o usuário do banco de dados.",
								VALIDACAO, JOptionPane.ERROR_MESSAGE);
						databaseUsernameText.requestFocus();
						return;
					}

					if (databasePasswordText.getText().isEmpty()) {
						JOptionPane.showMessageDialog(null, "É necessário"
								+ " informar a senha do banco de dados.",
								VALIDACAO, JOptionPane.ERROR_MESSAGE);
						databasePasswordText.requestFocus();
						return;
					}
				}

				try {
					// Lowercasing happens before prefix stripping, so "Service-Guias" also loses
					// its prefix. Every occurrence of both prefixes is removed; for example,
					// "integracao-service-x" becomes "x".
					String name = nameText.getText().toLowerCase();
					String context = contextText.getText().toLowerCase();

					if (name.contains(INTEGRACAO_PREFIX)) {
						name = name.replace(INTEGRACAO_PREFIX, StringUtils.EMPTY);
					}

					if (name.contains(SERVICE_PREFIX)) {
						name = name.replace(SERVICE_PREFIX, StringUtils.EMPTY);
					}

					// No directory is set, so generate falls back to the working directory. The
					// database fields are passed even when hidden; generate substitutes defaults
					// only when they are empty.
					generate(GenerateDTO.builder()
							.type(typeCombo.getSelectedItem().toString())
							.name(name).context(context)
							.owners(ownersText.getText())
							.consumers(consumersText.getText())
							.jpa(jpaCheck.isSelected())
							.httpBasic(httpBasicCheck.isSelected())
							.databaseUsername(databaseUsernameText.getText())
							.databasePassword(databasePasswordText.getText())
							.build());

				} catch (IOException | TemplateException ex) {
					// Template or I/O errors are shown, and the form keeps its values so the user
					// can retry.
					JOptionPane.showMessageDialog(null, ex.getMessage(),
							"Erro", JOptionPane.ERROR_MESSAGE);
					return;
				}

				JOptionPane.showMessageDialog(null, "Serviço gerado com sucesso.",
						"Sucesso", JOptionPane.INFORMATION_MESSAGE);
				
				// Only the text fields and the type are reset; the check boxes keep their state.
				databaseUsernameText.setText("");
				databasePasswordText.setText("");
				contextText.setText("");
				nameText.setText("");
				ownersText.setText("");
				consumersText.setText("");
				typeCombo.setSelectedIndex(0);
				nameText.requestFocus();
			}
		};
	}

	/**
	 * With no arguments the form opens; otherwise generation runs without a window. Six arguments
	 * are required (directory, type, name, context, httpBasic, jpa), and a database username and
	 * password may follow. Unlike the form path, the name is not lowercased or stripped of
	 * prefixes here.
	 */
	public static void main(String[] args) {
		if (args != null && args.length > 0) {
			if(args.length < 6) {
				LOGGER.info("Quantidade de parâmetros inválida.\n"
						+"Exemplo: java -jar acme-service-generator.jar {caminho:String} "
						+ "{tipo:String (service|integracao)} {nome:String} {contexto:String} "
						+ "{httpBasic:boolean} {jpa:boolean} {usuarioBanco:String} {senhaBanco:String}");
				return;
			}

			try {
				String directory = args[0];
				String type = args[1];
				String name = args[2];
				String context = args[3];
				// Boolean.parseBoolean gives true only for "true" in any letter case; any other
				// text gives false.
				boolean httpBasic = Boolean.parseBoolean(args[4]);
				boolean jpa = Boolean.parseBoolean(args[5]);
				// These stay null when not given; generate treats null like an empty value and
				// uses its default.
				String username = null;
				String password = null;
				
				if(args.length > 6) {
					username = args[6];
				}
				
				if(args.length > 7) {
					password = args[7];
				}

				generate(GenerateDTO.builder().directory(directory)
						.type(type).name(name).context(context).jpa(jpa)
						.httpBasic(httpBasic).databaseUsername(username)
						.databasePassword(password).build());

			} catch (IOException | TemplateException ex) {
				// Failures are only logged, and main returns normally.
				LOGGER.severe(ex.getMessage());
			}

		} else {
			new App();
		}
	}

	/**
	 * Worked example: name "Guias Medicas", type "service", context "guias" give baseName
	 * "guias-medicas", fullname "service-guias-medicas", simpleName "GuiasMedicas", and baseDir
	 * "<user.dir>/service-guias-medicas/".
	 */
	private static void generate(GenerateDTO dto) throws IOException,	TemplateException {
		
		// o último segmento do pacote gerado é o contexto do serviço
		internal[5] = dto.getContext();

		String baseName = dto.getName().replaceAll(" ", "-").toLowerCase();
		String fullname = dto.getType() + "-" + baseName;
		// simpleName keeps the letter case of the input; from the form the name is already
		// lowercase, so this gives "guiasmedicas" there.
		String simpleName = dto.getName().replaceAll("-", "").replaceAll(" ", "");
		String baseDir = (dto.getDirectory() != null? dto.getDirectory() : System.getProperty("user.dir")) + "/" 
				+ fullname + "/";

		createDirectories(baseDir);
		createSubDirectories(baseDir, dto.isJpa());

		Map<String, Object> map = new HashMap<>();
		map.put("name", baseName);
		// "guias-medicas" becomes "guias medicas", then "Guias Medicas", then "GuiasMedicas"; the
		// file names below use this value as a class-name prefix.
		map.put(NAME_CAPITALIZE, WordUtils.capitalize(baseName.replaceAll("-", " "))
				.replaceAll(" ", ""));
		map.put("nameUpper", baseName.toUpperCase());
		// From "guias-medicas": nameUpperUnderline is "GUIAS_MEDICAS", fullnameLower is
		// "serviceguiasmedicas", and fullnameCapitalize is "Service Guias Medicas", which keeps
		// its spaces.
		map.put("nameUpperUnderline", baseName.replaceAll("-", "_").toUpperCase());
		map.put("fullname", fullname);
		map.put("fullnameLower", fullname.replaceAll("-", "").toLowerCase());
		map.put("fullnameCapitalize", WordUtils.capitalizeFully(
				fullname.replaceAll("-", " ")));
		// The model context has its slashes removed, so "/guias" becomes "guias".
		map.put("context", dto.getContext().replaceAll("/", "").toLowerCase());
		map.put("httpBasic", dto.isHttpBasic());
		map.put("jpa", dto.isJpa());
		map.put("procedure", false);
		map.put("type", dto.getType());
		map.put("typeCapitalize", WordUtils.capitalize(dto.getType()));
		map.put("owners", dto.getOwners());
		map.put("consumers", dto.getConsumers());
		// A null or empty username or password defaults to simpleName in upper case, for example
		// "GUIASMEDICAS".
		map.put("databaseUsername",	StringUtils.isEmpty(dto.getDatabaseUsername()) 
					? simpleName.toUpperCase() : dto.getDatabaseUsername());		
		map.put("databasePassword", StringUtils.isEmpty(dto.getDatabasePassword()) 
				? simpleName.toUpperCase() : dto.getDatabasePassword());
		
		map.put("date", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

		// repo[0] is "trunk/src", so "/../pom.xml" lands in trunk. This resolves only because
		// createDirectories already made trunk/src.
		generateSource(baseDir, map, "pom", "/../pom.xml");

		generateSource(baseDir, map, "Jenkinsfile", "/../Jenkinsfile");
		generateSource(baseDir, map, "main/asciidoc/index", "/main/asciidoc/index.adoc");
		generateSource(baseDir, map, "main/webapp/jboss-web",
				"/main/webapp/WEB-INF/jboss-web.xml");
		
		// The package path comes from internal, whose last segment was set to the context above.
		// With context "guias" the file lands in
		// /main/java/br/com/melvetia/service/guias/Application.java.
		generateSource(baseDir, map, "main/java/Application", MAIN + String.join(SEPARATOR, internal) + "/Application.java");
		generateSource(baseDir, map, "test/java/ApplicationTest", TEST + String.join(SEPARATOR, internal) + "/ApplicationTest.java");
		
		generateSource(baseDir, map, "main/java/BaseRestController", 
				MAIN + String.join(SEPARATOR, internal) + CONTROLLER 
						+ "Base" + map.get(NAME_CAPITALIZE) + REST_CONTROLLER_JAVA);
		generateSource(baseDir, map, "main/java/RestController", 
				MAIN + String.join(SEPARATOR, internal) + CONTROLLER 
						+ map.get(NAME_CAPITALIZE) + REST_CONTROLLER_JAVA);

		// The Basic controller file is written only when HTTP Basic is on.
		if (dto.isHttpBasic()) {
			generateSource(baseDir, map, "main/java/BasicRestController",
					MAIN + String.join(SEPARATOR, internal) + CONTROLLER 
							+ map.get(NAME_CAPITALIZE) + "BasicRestController.java");
		}

		// The JPA flag chooses between the entity plus repository files and a single DTO file,
		// matching the folders made by createSubDirectories. The test side gets those folders but
		// no files here.
		if (dto.isJpa()) {
			generateSource(baseDir, map, "main/java/Entity",
					MAIN + String.join(SEPARATOR, internal) + "/model/entity/" 
							+ map.get(NAME_CAPITALIZE) + "Entity.java");
			generateSource(baseDir, map, "main/java/Repository",
					MAIN + String.join(SEPARATOR, internal) + "/repository/" 
							+ map.get(NAME_CAPITALIZE) + "Repository.java");

		} else {
			generateSource(baseDir, map, "main/java/DTO", MAIN + String.join(SEPARATOR, internal) 
					+ "/model/dto/" + map.get(NAME_CAPITALIZE) + "DTO.java");
		}

		// The same template name renders from different folders into the main and test
		// application.yml files.
		generateSource(baseDir, map, "main/resources/application",
				"/main/resources/application.yml");
		generateSource(baseDir, map, "test/resources/application",
				"/test/resources/application.yml");
		generateSource(baseDir, map, "main/resources/application-properties",
				"/main/resources/application.properties");
		// These land in trunk/.desenv/scripts, which createDirectories creates as
		// repo[0]/../.desenv/scripts.
		generateSource(baseDir, map, "env/dsv", "/../.desenv/scripts/dsv.properties");
		generateSource(baseDir, map, "env/hml", "/../.desenv/scripts/hml.properties");
		generateSource(baseDir, map, "env/prd", "/../.desenv/scripts/prd.properties");
	}

	/**
	 * Files.createDirectories does nothing for existing directories, so generating into an
	 * existing project does not fail here. generateSource later overwrites any files already at
	 * the target paths.
	 */
	private static void createDirectories(String baseDir) throws IOException {
		Files.createDirectories(Paths.get(baseDir));
		for (String repoDir : repo) {
			Files.createDirectories(Paths.get(baseDir + repoDir));
		}

		for (String folder : base) {
			Files.createDirectories(Paths.get(baseDir + repo[0] + "/" 
					+ folder + "/" + String.join(SEPARATOR, internal)));
		}

		Files.createDirectories(Paths.get(baseDir + repo[0] + "/test/resources"));
		Files.createDirectories(Paths.get(baseDir + repo[0] + "/main/resources"));
		Files.createDirectories(Paths.get(baseDir + repo[0] + "/main/webapp/WEB-INF"));
		Files.createDirectories(Paths.get(baseDir + repo[0] + "/main/asciidoc"));
		Files.createDirectories(Paths.get(baseDir + repo[0] + "/../.desenv/scripts"));
	}

	/**
	 * With JPA on and context "guias", this creates controller, model/entity and repository under
	 * .../service/guias for both main and test.
	 */
	private static void createSubDirectories(String baseDir, boolean jpa) throws IOException {
		for (String folder : base) {
			for (String sub : (jpa ? subsJpa : subs)) {
				Files.createDirectories(Paths.get(baseDir + repo[0] + "/" + folder 
						+ "/" + String.join(SEPARATOR, internal) + "/" + sub));
			}
		}
	}

	/**
	 * Encodes the rendered text as UTF-8, the same encoding cfg uses for reading templates.
	 */
	private static byte[] getValue(StringWriter writer) {
		return writer.getBuffer().toString().getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Renders the template fully into memory before writing, so a template error leaves that
	 * target file untouched. Files written by earlier calls remain. Files.write does not create
	 * parent directories, so they must already exist.
	 */
	private static void generateSource(String baseDir, Map<String, Object> map,
			String template, String path) throws IOException, TemplateException {
		
		StringWriter writer = new StringWriter();
		cfg.getTemplate("templates/" + template + ".ftlh").process(map, writer);
		Files.write(Paths.get(baseDir + repo[0] + path), getValue(writer));
		writer.close();
	}
}
