/*
 * Checks two ontology tools by their output. One test captures what TestJena.main prints and looks
 * for an OWL object property with its domain and range. The other gives OntologyGenerator a
 * concepts file in a temporary folder and queries the OWL file it writes through a Jena model.
 */
package eu.lanvolia.se.utilities.ontology;

import static eu.lanvolia.se.utilities.TestSupport.write;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import eu.lanvolia.se.utilities.TestSupport;

public class OntologyTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void testJenaPrintsAPropertyWithDomainAndRange() throws Exception {
		// Collapsing each run of whitespace to one space lets every tag match as a single-line
		// substring, whatever line breaks or indentation the writer uses.
		String out = TestSupport.stdout(() -> TestJena.main(new String[0])).replaceAll("\\s+", " ");
		assertTrue(out, out.contains("<owl:ObjectProperty rdf:about=\"http://example.com/test/isA\">"));
		assertTrue(out, out.contains("<rdfs:domain rdf:resource=\"http://example.com/test/BestPaper\"/>"));
		assertTrue(out, out.contains("<rdfs:range rdf:resource=\"http://example.com/test/Paper\"/>"));
	}

	@Test
	public void ontologyGeneratorWritesConceptsAndRelations() throws Exception {
		// Going by the checks below, "user,file,opens" yields classes user and file plus an object
		// property with domain user and range file, while "message" alone yields one class; names
		// come out shortened, "opens" to "open" and "message" to "messag".
		String concepts = write(folder.getRoot(), "concepts.txt", "user,file,opens\nmessage\n");
		OntologyGenerator.main(new String[] { concepts });
		String ns = "http://ontology-generator.example/ontologies#";
		Model model = ModelFactory.createDefaultModel();
		model.read(new FileInputStream(folder.getRoot() + "/concepts_ontology.owl"), ns);
		Resource user = model.getResource(ns + "user");
		Resource file = model.getResource(ns + "file");
		Resource open = model.getResource(ns + "open");
		assertTrue(model.contains(user, RDF.type, OWL.Class));
		assertTrue(model.contains(file, RDF.type, OWL.Class));
		assertTrue(model.contains(model.getResource(ns + "messag"), RDF.type, OWL.Class));
		assertTrue(model.contains(open, RDF.type, OWL.ObjectProperty));
		assertTrue(model.contains(open, RDFS.domain, user));
		assertTrue(model.contains(open, RDFS.range, file));
	}
}
