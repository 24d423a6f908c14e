/*
 * Builds a small in-memory ontology, Paper and BestPaper classes linked by an isA object property
 * labelled in English, and prints it to standard output as RDF/XML-ABBREV.
 */
package eu.lanvolia.se.utilities.ontology;

import com.hp.hpl.jena.ontology.ObjectProperty;
import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.rdf.model.ModelFactory;

public class TestJena {

    public static void main(String[] args) {
        String NS = "http://example.com/test/";
        OntModel m = ModelFactory.createOntologyModel();
        OntClass paperSuper = m.createClass( NS + "Paper" );
        OntClass bestPaper = m.createClass( NS + "BestPaper" );
        ObjectProperty isA = m.createObjectProperty( NS + "isA" );
        // The domain and range make isA run from BestPaper to Paper.
        isA.addDomain( bestPaper );
        isA.addRange( paperSuper );
        isA.addLabel( "isA", "en" );
        m.write( System.out, "RDF/XML-ABBREV" );
    }

}
