package eu.lanvolia.se.utilities.ontology;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import eu.lanvolia.se.utilities.TestSupport;

public class OntologyTest {

	@Test
	public void testJenaPrintsAPropertyWithDomainAndRange() throws Exception {
		String out = TestSupport.stdout(() -> TestJena.main(new String[0])).replaceAll("\\s+", " ");
		assertTrue(out, out.contains("<owl:ObjectProperty rdf:about=\"http://example.com/test/isA\">"));
		assertTrue(out, out.contains("<rdfs:domain rdf:resource=\"http://example.com/test/BestPaper\"/>"));
		assertTrue(out, out.contains("<rdfs:range rdf:resource=\"http://example.com/test/Paper\"/>"));
	}
}
