/*
 * Runs App.main with command-line arguments against a JUnit temporary directory and inspects the
 * project it writes under <name folder>/trunk. Each test calls main directly and then reads files
 * back from disk, so the assertions pin down which files exist and some of their text. The first
 * two tests cover the two combinations of the JPA and HTTP Basic flags, with and without database
 * credentials. The third shows that five arguments are not enough for anything to be written.
 */
package br.com.melvetia.service.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AppCommandLineTest {

	/**
	 * The package folder comes from the context argument "guias", not from the service name.
	 */
	private static final String PACKAGE = "src/main/java/br/com/melvetia/service/guias/";

	@TempDir
	Path dir;

	@Test
	void writesJpaAndHttpBasicProject() throws IOException {
		// Arguments in order: target directory, type, name, context, JPA flag, HTTP Basic flag,
		// database user, database password.
		App.main(new String[] { dir.toString(), "service", "Consulta Guia", "guias", "true", "true",
				"guia_user", "guia_pass" });
		// Type "service" and name "Consulta Guia" combine into the lower-case, hyphenated folder
		// service-consulta-guia.
		Path trunk = dir.resolve("service-consulta-guia/trunk");

		for (String file : new String[] { "pom.xml", "Jenkinsfile", "src/main/asciidoc/index.adoc",
				"src/main/webapp/WEB-INF/jboss-web.xml", PACKAGE + "Application.java",
				"src/test/java/br/com/melvetia/service/guias/ApplicationTest.java",
				PACKAGE + "controller/BaseConsultaGuiaRestController.java",
				PACKAGE + "controller/ConsultaGuiaRestController.java",
				PACKAGE + "controller/ConsultaGuiaBasicRestController.java",
				PACKAGE + "model/entity/ConsultaGuiaEntity.java",
				PACKAGE + "repository/ConsultaGuiaRepository.java",
				"src/main/resources/application.yml", "src/test/resources/application.yml",
				"src/main/resources/application.properties", ".desenv/scripts/dsv.properties",
				".desenv/scripts/hml.properties", ".desenv/scripts/prd.properties" }) {
			assertTrue(Files.isRegularFile(trunk.resolve(file)), file);
		}
		// With JPA on, the entity and repository are written and the DTO is not.
		assertFalse(Files.exists(trunk.resolve(PACKAGE + "model/dto/ConsultaGuiaDTO.java")));
		assertTrue(Files.readString(trunk.resolve(PACKAGE + "Application.java"))
				.startsWith("package br.com.melvetia.service.guias;"));
		assertTrue(Files.readString(trunk.resolve("pom.xml"))
				.contains("<artifactId>service-consulta-guia</artifactId>"));
		assertTrue(Files.readString(trunk.resolve("src/main/resources/application.yml"))
				.contains("username: guia_user"));
		assertTrue(Files.readString(trunk.resolve(".desenv/scripts/prd.properties"))
				.contains("database.password=guia_pass"));
	}

	@Test
	void writesDtoProjectWithDefaultDatabaseUser() throws IOException {
		// Only six arguments are passed, so no database user or password is given.
		App.main(new String[] { dir.toString(), "service", "Consulta Guia", "guias", "false", "false" });
		Path trunk = dir.resolve("service-consulta-guia/trunk");

		assertTrue(Files.isRegularFile(trunk.resolve(PACKAGE + "model/dto/ConsultaGuiaDTO.java")));
		assertFalse(Files.exists(trunk.resolve(PACKAGE + "model/entity/ConsultaGuiaEntity.java")));
		assertFalse(Files.exists(trunk.resolve(PACKAGE + "repository/ConsultaGuiaRepository.java")));
		assertFalse(Files.exists(trunk.resolve(PACKAGE + "controller/ConsultaGuiaBasicRestController.java")));
		assertFalse(Files.readString(trunk.resolve("pom.xml")).contains("spring-boot-starter-security"));
		// The default user is the name "Consulta Guia" with its space removed and upper-cased.
		assertTrue(Files.readString(trunk.resolve(".desenv/scripts/dsv.properties"))
				.contains("database.username=CONSULTAGUIA"));
	}

	@Test
	void fewerThanSixArgumentsWriteNothing() throws IOException {
		// One argument short of six, so nothing is generated and the temporary directory stays
		// empty.
		App.main(new String[] { dir.toString(), "service", "Consulta Guia", "guias", "true" });

		try (var files = Files.list(dir)) {
			assertEquals(0, files.count());
		}
	}
}
