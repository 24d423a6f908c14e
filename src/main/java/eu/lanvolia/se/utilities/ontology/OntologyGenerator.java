/*
 * Turns comma-separated concept lines into an OWL ontology file. Each concept and relation name is
 * normalised to lowercase Porter stems joined in camel case. The results are gathered in a nested
 * map from concept to related concept to a set of relation names. saveOntologyFile turns that map
 * into Jena classes and object properties and writes RDF/XML-ABBREV. main reads the file named by
 * args[0] and writes the result beside it.
 */
package eu.lanvolia.se.utilities.ontology;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.ontology.ObjectProperty;
import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.ProfileRegistry;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFWriter;
import com.hp.hpl.jena.reasoner.Reasoner;
import com.hp.hpl.jena.reasoner.ReasonerRegistry;

import eu.lanvolia.se.utilities.FileManager;
import eu.lanvolia.se.utilities.identifierSpliting.CamelCaseParsing;
import eu.lanvolia.se.utilities.porterStemmer.Stemmer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Generates ontology OWL files.
 */
public class OntologyGenerator {

  /**
   * Every class and property URI is this namespace followed by a normalised name.
   */
  private static final String nameSpace = "http://ontology-generator.example/ontologies#";
  private static final String xmlBase = "http://ontology-generator.example/ontologies#";
  private OntModel ontologyModel;
  /**
   * Concept to (related concept to relation names). addConcept stores a placeholder entry: the key
   * " " with the relation "".
   */
  private HashMap<String, HashMap<String, Set<String>>> conceptsAndRelations;

  public OntologyGenerator() {
    ontologyModel = ModelFactory.createOntologyModel(ProfileRegistry.OWL_LANG);
    RDFWriter rdfw = ontologyModel.getWriter("RDF/XML-ABBREV");
    rdfw.setProperty("xmlbase", xmlBase);
    rdfw.setProperty("relativeURIs", "");
    conceptsAndRelations = new HashMap<String, HashMap<String, Set<String>>>();
  }

  public void addRelatedConcepts(String conceptOneName, String conceptTwoName, String relationName) {

    conceptOneName = conceptOneName.trim();
    conceptTwoName = conceptTwoName.trim();
    relationName = relationName.trim();

    // A name with spaces is stemmed word by word; a name without spaces is first split at
    // camel-case boundaries. Either way "Connected Users" and "connectedUsers" both become
    // "connectUser".
    if (conceptOneName.contains(" ")) {
      conceptOneName = getStemmedPhraseWithSpace(conceptOneName).trim();
    } else {
      conceptOneName = getStemmedPhraseWithOutSpace(conceptOneName).trim();
    }

    if (conceptTwoName.contains(" ")) {
      conceptTwoName = getStemmedPhraseWithSpace(conceptTwoName).trim();
    } else {
      conceptTwoName = getStemmedPhraseWithOutSpace(conceptTwoName).trim();
    }

    if (relationName.contains(" ")) {
      relationName = getStemmedPhraseWithSpace(relationName).trim();
    } else {
      relationName = getStemmedPhraseWithOutSpace(relationName).trim();
    }

    saveRelatedConcepts(conceptOneName, conceptTwoName, relationName);

  }

  private void saveRelatedConcepts(String conceptOneName, String conceptTwoName, String relationName) {

    conceptOneName = conceptOneName.trim();
    conceptTwoName = conceptTwoName.trim();
    relationName = relationName.trim();

    // For a concept already known, the relation joins the existing set for that target, and the
    // set drops duplicates. The put calls store back the same objects for existing keys.
    if (conceptsAndRelations.containsKey(conceptOneName)) {
      HashMap<String, Set<String>> rangeAndRelation = conceptsAndRelations.get(conceptOneName);
      Set<String> relation;
      if (rangeAndRelation.containsKey(conceptTwoName)) {
        relation = rangeAndRelation.get(conceptTwoName);
        relation.add(relationName);
      } else {
        relation = new HashSet<String>();
        relation.add(relationName);
      }
      rangeAndRelation.put(conceptTwoName, relation);
      conceptsAndRelations.put(conceptOneName, rangeAndRelation);
    } else {
      HashMap<String, Set<String>> rangeAndRelation = new HashMap<String, Set<String>>();
      Set<String> relation = new HashSet<String>();
      relation.add(relationName);
      rangeAndRelation.put(conceptTwoName, relation);
      conceptsAndRelations.put(conceptOneName, rangeAndRelation);
    }

  }

  public void addConcept(String conceptName) {
    conceptName = conceptName.trim();
    if (conceptName.trim().contains(" ")) {
      conceptName = getStemmedPhraseWithSpace(conceptName).trim();
    } else {
      conceptName = getStemmedPhraseWithOutSpace(conceptName).trim();
    }
    HashMap<String, Set<String>> rangeAndRelation = new HashMap<String, Set<String>>();
    Set<String> relation = new HashSet<String>();
    relation.add("");
    rangeAndRelation.put(" ", relation);
    // The placeholder is added only for an unknown concept, so it never replaces stored relations.
    // A concept added first as a placeholder keeps its " " entry after relations are added.
    if (!conceptsAndRelations.containsKey(conceptName)) {
      conceptsAndRelations.put(conceptName, rangeAndRelation);
    }
  }

  public void saveOntologyFile(String pathAndFileName) {

    FileOutputStream fileOutputStream;

    // Each concept becomes a class and each relation an object property from the first concept
    // to the second; a placeholder, whose relation is "", gives the class alone.
    for (String concept : conceptsAndRelations.keySet()) {
      OntClass domain = ontologyModel.createClass(nameSpace + concept);
      HashMap<String, Set<String>> rangeAndRelation = conceptsAndRelations.get(concept);
      // The placeholder's " " range creates no property, because its only relation is "", which
      // the check below skips.
      for (String range : rangeAndRelation.keySet()) {
        for (String relation : rangeAndRelation.get(range)) {
          if (!"".equals(relation)) {
            ObjectProperty property = ontologyModel.createObjectProperty(nameSpace + relation);
            property.addDomain(domain);
            property.addRange(ontologyModel.createClass(nameSpace + range));
          }
        }
      }
    }

    try {
      fileOutputStream = new FileOutputStream(pathAndFileName);

      // xmlBase is passed as the base; an IOException is only printed, so the caller is not told
      // that the write failed.
      ontologyModel.write(fileOutputStream, "RDF/XML-ABBREV", xmlBase);
      fileOutputStream.close();

    } catch (IOException e) {
      e.printStackTrace();
    }

  }

  public String getStemmedPhraseWithOutSpace(String phrase) {
    // A single pass of replaceAll turns three spaces into two, which leaves an empty term; getStem
    // returns "" for it, and the check below skips it.
    phrase = this.split(phrase);
    phrase = phrase.replaceAll("  ", " ");
    String[] terms = phrase.split(" ");
    String stemedPhrase = "";

    for (String term : terms) {

      String stem = getStem(term);
      if ("".equals(stem)) {
        continue;
      } else if (stem.length() > 1) {
        // The first stem stays lowercase and each later one gets an uppercase first letter: "user"
        // and "account" give "userAccount".
        stemedPhrase = "".equals(stemedPhrase) ? stem : stemedPhrase + Character.toUpperCase(stem.charAt(0)) + stem.substring(1);
      } else {
        stemedPhrase = "".equals(stemedPhrase) ? stem : stemedPhrase + Character.toUpperCase(stem.charAt(0));
      }

    }

    return stemedPhrase;
  }

  private String split(String term) {
    String possibleWord = "";
    String splittedTerm = "";
    CamelCaseParsing camelCaseParsing = new CamelCaseParsing(term);

    // Collects terms from the parser until it returns null, drops lone "_" terms, and joins the
    // rest with single spaces.
    while ((possibleWord = camelCaseParsing.getNextTerm()) != null) {

      if ("_".equals(possibleWord.trim())) {
        continue;
      }
      splittedTerm = "".equals(splittedTerm) ? possibleWord : splittedTerm + " " + possibleWord;

    }

    return splittedTerm;
  }

  public String getStemmedPhraseWithSpace(String phrase) {
    phrase = phrase.replaceAll("  ", " ");
    String[] wordsInPhrase = phrase.split(" ");
    String stemedPhrase = "";

    for (int i = 0; i < wordsInPhrase.length; i++) {
      String stem = getStem(wordsInPhrase[i]);
      if ("".equals(stem)) {
        continue;
      } else if (stem.length() > 1) {
        stemedPhrase = "".equals(stemedPhrase) ? stem : stemedPhrase + Character.toUpperCase(stem.charAt(0)) + stem.substring(1);
      } else {
        stemedPhrase = "".equals(stemedPhrase) ? stem : stemedPhrase + Character.toUpperCase(stem.charAt(0));
      }
    }

    return stemedPhrase;
  }

  private String getStem(String term) {
    String stem = "";
    Stemmer stemmer = new Stemmer();

    for (int i = 0; i < term.length(); i++) {
      // Characters go to the stemmer one at a time and lowercased, so the stem is always
      // lowercase.
      stemmer.add(Character.toLowerCase(term.charAt(i)));
    }
    stemmer.stem();
    stem = stemmer.toString();

    return stem;
  }

  public void neighboursTEST(OntModel model) {
    Graph graph = model.getGraph();
    Reasoner reasoner = ReasonerRegistry.getOWLReasoner();
    reasoner.bind(graph);
  }

  /**
   * A line "a,b,rel" with three non-blank fields becomes a relation from a to b; any other line,
   * such as "user" or "user,account", adds only its first field as a concept. The calls go to og,
   * not this; main passes the same object.
   */
  public void buildOntology(String pairdConcepts, OntologyGenerator og) {

    // Lines split on "\n"; a trailing "\r" is removed by the trim that follows.
    String[] triplets = pairdConcepts.split("\\n");
    for (String triplet : triplets) {
      String[] pairs = triplet.trim().split(",");
      if (pairs.length == 3 && !"".equals(pairs[0].trim()) && !"".equals(pairs[1].trim()) && !"".equals(pairs[2].trim())) {
        og.addRelatedConcepts(pairs[0], pairs[1], pairs[2]);
      } else {

        og.addConcept(pairs[0].trim());

      }
    }

  }

  public static void main(String[] args) {

    OntologyGenerator og = new OntologyGenerator();
    FileManager fileManager = new FileManager();

    // args[0] must be present; if it does not name a file, nothing is read or written.
    if (fileManager.isFile(args[0])) {

      String filePath = new File(args[0]).getAbsolutePath();
      String fileContent = fileManager.readFileContent(args[0]);

      og.buildOntology(fileContent, og);

      // The extension is replaced: "/data/in.txt" becomes "/data/in_ontology.owl"; a name without
      // one, even in "/data.d/in", only gets the suffix.
      if (new File(filePath).getName().contains(".")) {
        og.saveOntologyFile(filePath.substring(0, filePath.lastIndexOf(".")) + "_ontology.owl");
      } else {
        og.saveOntologyFile(filePath + "_ontology.owl");
      }

    }


  }

  /**
   * Returns the field itself, so changes made by the caller affect later saves.
   */
  public HashMap<String, HashMap<String, Set<String>>> getConceptsAndRelations() {
    return conceptsAndRelations;
  }
}
