package eu.lanvolia.se.utilities.identifierExtractor;

import eu.lanvolia.se.utilities.FileManager;
import eu.lanvolia.se.utilities.ReadFile;
import eu.lanvolia.se.utilities.SrcMLRoot;
import eu.lanvolia.se.utilities.XmlCheckAndFix;
import eu.lanvolia.se.utilities.porterStemmer.Stemmer;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Node;
import nu.xom.Nodes;
import nu.xom.Text;
import nu.xom.XPathContext;

public class ExtractTerm {
    int fileCounter;
    private String additionalInfo; // whether or not to extract additional
                                   // information for each related generated
                                   // element [super-classes and/or type of
                                   // attributes/arguments/return types]
    private Element files;
    private Set<String> listOfClasses; // list of class names to be selected and
                                       // processed, if it is empty all files
                                       // are processed
    private Set<String> listOfStopWords; // list of stop words usually used in
                                         // naming identifiers
    private String xmlPrefix = "tmpPrefix";
    /**
     * srcML elements live in a namespace, and an XPath step without a prefix matches only elements
     * that have no namespace. Every query step therefore carries xmlPrefix, which is bound here to
     * the srcML URI.
     */
    private XPathContext context = new XPathContext(xmlPrefix,
            "http://www.sdml.info/srcML/src");
    private String nameXPath = xmlPrefix + ":name";
    private String typeXPath = xmlPrefix + ":type";
    private String classXPath = "//" + xmlPrefix + ":class";
    private String superClassXPath = "";
    private String commentXPath = xmlPrefix + ":comment";
    private String methodXPath;
    private String attributeXPath;
    private String attributeNameInInitXPath = xmlPrefix + ":init/" + xmlPrefix
            + ":expr/" + xmlPrefix + ":name[1]";
    private Element prefixToBeRemoved;
    private static final String classPrefixXPath = "class/prefix";
    private static final String attributePrefixXPath = "attribute/prefix";
    private static final String methodPrefixXpath = "method/prefix";

    public ExtractTerm(String selectClassFile, String stopWordListFile,
            boolean javaFile, String additionalInfo,
            Element prefixToBeRemoved) {
        this.additionalInfo = additionalInfo;
        this.prefixToBeRemoved = prefixToBeRemoved;
        listOfClasses = new HashSet<String>();
        listOfStopWords = new HashSet<String>();
        // The srcML preprocessor namespace is registered in the same context under the cpp prefix.
        context.addNamespace("cpp", "http://www.sdml.info/srcML/cpp");
        files = new Element("files");
        // check whether the listOfClasses should be populated or not.
        if (selectClassFile != null) {
            populateSelectedClasses(selectClassFile, listOfClasses, false);
        }
        // check if the extract stop word flag is given and populate the
        // stop word list accordingly
        if (stopWordListFile != null) {
            populateSelectedClasses(stopWordListFile, listOfStopWords, true);
        }
        // The XPaths depend on the language, and superClassXPath stays empty until this call. It
        // must run before any extraction.
        setXPaths(javaFile);
        fileCounter = 0;
    }

    private void setXPaths(boolean javaFile) {
        if (javaFile) {
            // java classes declare members directly inside the class block
            methodXPath = xmlPrefix + ":block/" + xmlPrefix + ":function|"
                    + xmlPrefix + ":block/" + xmlPrefix + ":function_decl";
            attributeXPath = xmlPrefix + ":block/" + xmlPrefix
                    + ":decl_stmt/" + xmlPrefix + ":decl|" + xmlPrefix
                    + ":block/" + xmlPrefix + ":expr_stmt/" + xmlPrefix
                    + ":expr";
            // Only the class named under extends is collected; names under implements are not.
            superClassXPath = xmlPrefix + ":super/" + xmlPrefix + ":extends/"
                    + xmlPrefix + ":name";
        } else {
            // c/c++ class members are grouped in public, protected and
            // private sections
            methodXPath = (xmlPrefix + ":block/" + xmlPrefix + ":public/"
                    + xmlPrefix + ":function|" + xmlPrefix + ":block/"
                    + xmlPrefix + ":protected/" + xmlPrefix + ":function|"
                    + xmlPrefix + ":block/" + xmlPrefix + ":private/"
                    + xmlPrefix + ":function|" + xmlPrefix + ":block/"
                    + xmlPrefix + ":public/" + xmlPrefix + ":function_decl|"
                    + xmlPrefix + ":block/" + xmlPrefix + ":protected/"
                    + xmlPrefix + ":function_decl|" + xmlPrefix + ":block/"
                    + xmlPrefix + ":private/" + xmlPrefix + ":function_decl");
            attributeXPath = (xmlPrefix + ":block/" + xmlPrefix + ":public/"
                    + xmlPrefix + ":decl_stmt/" + xmlPrefix + ":decl|"
                    + xmlPrefix + ":block/" + xmlPrefix + ":protected/"
                    + xmlPrefix + ":decl_stmt/" + xmlPrefix + ":decl|"
                    + xmlPrefix + ":block/" + xmlPrefix + ":private/"
                    + xmlPrefix + ":decl_stmt/" + xmlPrefix + ":decl");
            // For C/C++, base class names sit directly under super.
            superClassXPath = (xmlPrefix + ":super/" + xmlPrefix + ":name");
        }
    }

    private void populateSelectedClasses(String sourceFile,
            Set<String> listToBePopulated, boolean stemWord) {
        ReadFile readFile = new ReadFile(sourceFile);
        String lineOfText = "";
        while ((lineOfText = readFile.readNextLine()) != null) {
            // Stop-word lines are stemmed before they are trimmed, while class-name lines are only
            // trimmed. Duplicate lines collapse into one entry of the set, and a blank line adds
            // an empty entry.
            if (stemWord) {
                lineOfText = getStem(lineOfText);
            }
            listToBePopulated.add((lineOfText.trim()));
        }
    }

    public Element getFiles() {
        return files;
    }

    /**
     * function that selects the XML files and call the extraction functions
     * 
     * @param fileDir
     *            : path of directory to be processed
     * @param javaFile
     *            : if true we are dealing with java files
     */
    public void selectFilesAndExtract(String fileDir, boolean javaFile) {
        FileManager fileFinder = new FileManager();
        // The sorted listing keeps the order of file elements stable from run to run.
        // Subdirectories are walked depth first into the same files element, so repeated calls
        // keep appending.
        String[] filesList = fileFinder.getSortedFileList(fileDir);
        SrcMLRoot xmlRoot = new SrcMLRoot();
        Element xmlRootElement = null;
        XmlCheckAndFix checkXml = new XmlCheckAndFix();
        for (int i = 0; i < filesList.length; i++) {
            String filePath = fileDir + File.separatorChar + filesList[i];
            if (fileFinder.isDirectory(filePath)) {
                selectFilesAndExtract(filePath, javaFile);
            } else if (fileFinder.isFile(filePath) && !javaFile
                    && (filesList[i].toLowerCase().endsWith(".h.xml")
                            || filesList[i].toLowerCase().endsWith(".hh.xml")
                            || filesList[i].toLowerCase().endsWith(".hxx.xml")
                            || filesList[i].toLowerCase().endsWith(".c.xml")
                            || filesList[i].toLowerCase().endsWith(".cc.xml")
                            || filesList[i].toLowerCase().endsWith(".cp.xml")
                            || filesList[i].toLowerCase().endsWith(".c++.xml")
                            || filesList[i].toLowerCase().endsWith(".cxx.xml")
                            || filesList[i].toLowerCase()
                                    .endsWith(".cpp.xml"))) {
                xmlRootElement = xmlRoot.getXmlFileRootElt(filePath, false);
                if (xmlRootElement != null) {
                    xmlRootElement = checkXml.checkAndFix(xmlRootElement, false);
                    files.appendChild(
                            extractAndAddFileContent(xmlRootElement, filePath));
                } else {
                    // A file that cannot be parsed is reported and skipped, and the walk goes on.
                    System.err
                            .println("Error:- Terms are not extracted from file "
                                    + filePath);
                }
            } else if (fileFinder.isFile(filePath) && javaFile
                    && filesList[i].toLowerCase().endsWith(".java.xml")) {
                // This counts the Java files found, including those whose XML could not be read.
                fileCounter++;
                xmlRootElement = xmlRoot.getXmlFileRootElt(filePath, false);
                if (xmlRootElement != null) {
                    xmlRootElement = checkXml.checkAndFix(xmlRootElement, true);
                    files.appendChild(
                            extractAndAddFileContent(xmlRootElement, filePath));
                } else {
                    System.err
                            .println("Error:- Terms are not extracted from file "
                                    + filePath);
                }
            }
        }
    }

    /**
     * function that loops on all classes contained in a xml Root element and
     * extracts for each class its attributes and methods
     * 
     * @param xmlRootElement
     *            : the xml root element
     */
    private Element extractAndAddFileContent(Element xmlRootElement,
            String relativeFilePath) {
        Element file = new Element("file");
        file.appendChild("\n");
        String nameValue = "";
        // add file attribute
        nameValue = xmlRootElement.getAttributeValue("dir") + File.separatorChar
                + xmlRootElement.getAttributeValue("filename");
        Attribute name = new Attribute("name", nameValue.trim());
        file.addAttribute(name);
        System.err.println(nameValue);
        // extract class name and super class name
        file.appendChild(extractAndAddClass(xmlRootElement));
        return file;
    }

    /**
     * this function receive an Element and returns the name of the element
     * 
     * @param nameParent:
     *            parent of name element for which we want to extract name
     * @param type:
     *            class, method or attribute
     * @return
     */
    private String extractName(Element nameParent, String type) {
        String name = "";
        // Only "class" and "method" are handled; any other type gives an empty string.
        if (type.equals("class") || type.equals("method")) { // class or method
            if (nameParent.getFirstChildElement("name",
                    nameParent.getNamespaceURI()) != null) {
                name = nameParent
                        .getFirstChildElement("name",
                                nameParent.getNamespaceURI())
                        .getValue().trim();
            }
            // remove scope resolution operator and template extension
            // if added to the name of the class
            if (name.contains("::")) {
                // "ns::Outer<T>" gives "Outer<T>" and then "Outer". The final filter drops any
                // other leftover characters, such as the "~" of a destructor name.
                name = name.substring(name.lastIndexOf("::") + 2);
            }
            if (name.contains("<") && name.contains(">")) {
                name = name.substring(0, name.indexOf("<"));
            }
            name = name.replaceAll("[^a-zA-Z0-9_]", "");
        }
        return name;
    }

    /**
     * this function extract the names in the text of the element passed and add
     * them to the container element.
     * 
     * @param nameParent:
     *            the parent of the name element that contain data about the
     *            element we are processing
     * @param containerElt:
     *            the container reference to which we will add the extracted
     *            data
     * @param childEltName:
     *            the name which will be assigned to the added elements
     */
    private void extractAddAttributeName(Element nameParent,
            Element containerElt, String childEltName) {
        Nodes nameNodes = nameParent.query(
                nameXPath + "|" + attributeNameInInitXPath, context);
        Nodes typeNameNodes = nameParent
                .query(typeXPath + "/" + nameXPath, context);
        String[] nameList;
        String typeValue;
        String declarationText = nameParent.getValue();
        declarationText = declarationText.replaceAll("\n", " ");
        // remove function arguments
        while (declarationText.contains("(") && declarationText
                .substring(declarationText.indexOf("(")).contains(")")) {
            declarationText = declarationText.substring(0,
                    declarationText.indexOf('(')) + declarationText
                            .substring(declarationText.lastIndexOf(')') + 1);
        }
        if (typeNameNodes.size() != 0) {
            // if it contains generics, remove it from declaration text
            if (declarationText.contains("<") && declarationText.contains(">")) {
                // The greedy "<.*>" runs from the first "<" to the last ">". Cutting at the first
                // "=" stops a type argument on the left and one on the right from swallowing the
                // name between them. "Map<K,V> m = new HashMap<K,V>" turns into "Map  m " and "=
                // new HashMap ". Removing type arguments before the split also stops their commas
                // from being read as separators between declarations.
                if (declarationText.contains("=")) {
                    int equalIndex = declarationText.indexOf("=");
                    String leftSide = declarationText.substring(0, equalIndex)
                            .replaceAll("<.*>", " ");
                    String rightSide = declarationText.substring(equalIndex)
                            .replaceAll("<.*>", " ");
                    nameList = (leftSide + rightSide).split(",");
                } else {
                    nameList = (declarationText.replaceAll("<.*>", " "))
                            .split(",");
                }
            } else {
                nameList = declarationText.split(",");
            }
            // When the type has several name children, the last one is recorded as the type.
            typeValue = typeNameNodes.get(typeNameNodes.size() - 1).getValue();
        } else if (nameParent.getFirstChildElement("name",
                nameParent.getNamespaceURI()) != null) {
            // Nodes with no type element, such as the expr nodes matched in Java class blocks,
            // take their first name child as the type value.
            typeValue = nameParent
                    .getFirstChildElement("name", nameParent.getNamespaceURI())
                    .getValue();
            // check if it contains generic, remove them
            if (declarationText.contains("=")) {
                int equalIndex = declarationText.indexOf("=");
                String leftSide = declarationText.substring(0, equalIndex)
                        .replaceAll("<.*>", " ");
                String rightSide = declarationText.substring(equalIndex)
                        .replaceAll("<.*>", " ");
                nameList = (leftSide + rightSide).split(",");
            } else {
                nameList = (declarationText.replaceAll("<.*>", "")).split(",");
            }
        } else {
            // With neither a type nor a name child, the text is split on commas as it is, and the
            // type is left empty.
            nameList = declarationText.split(",");
            typeValue = "";
        }
        // Entries are produced only when a name child, or the first name inside an initializer
        // expression, exists. Otherwise the declaration adds nothing.
        if (nameNodes.size() != 0) { // only if the name query
                                     // returns something
            // loop on the declarations
            for (int l = 0; l < nameList.length; l++) {
                // Kept unchanged so that a failed entry can be reported with its original text.
                String before = nameList[l];
                // drop the initializer if the declaration contains "="
                if (nameList[l].contains("=")) {
                    nameList[l] = nameList[l]
                            .substring(0, nameList[l].indexOf('=')).trim();
                }
                // remove array brackets and any content between braces
                if (nameList[l].trim().contains("[")
                        && nameList[l].trim().contains("]")
                        && nameList[l].trim().lastIndexOf("]") == nameList[l]
                                .trim().length() - 1) {
                    nameList[l] = nameList[l].trim()
                            .substring(0, nameList[l].trim().indexOf('['))
                            .trim();
                } else if (nameList[l].trim().contains("[")
                        && nameList[l].trim().contains("]") && nameList[l]
                                .trim().lastIndexOf("]") < nameList[l].trim()
                                        .length() - 1) {
                    nameList[l] = nameList[l].trim()
                            .substring(nameList[l].trim().indexOf(']') + 1)
                            .trim();
                }
                // if name contains space or tab take what is after the last
                // space or tab
                if (nameList[l].trim().contains(" ")) {
                    // "unsigned int count" gives "count".
                    nameList[l] = nameList[l].trim().substring(
                            nameList[l].trim().lastIndexOf(" ")).trim();
                }
                if (nameList[l].trim().contains("\t")) {
                    nameList[l] = nameList[l].trim().substring(
                            nameList[l].trim().lastIndexOf("\t")).trim();
                }
                // if it starts with * or & then take brake the string
                // at beginning and take what is after the ampersand
                if (nameList[l].trim().startsWith("*") && nameList[l].trim()
                        .lastIndexOf("*") < nameList[l].trim().length() - 1) {
                    nameList[l] = nameList[l].trim().substring(
                            nameList[l].trim().lastIndexOf('*') + 1).trim();
                }
                if (nameList[l].trim().startsWith("&") && nameList[l].trim()
                        .lastIndexOf("&") < nameList[l].trim().length() - 1) {
                    nameList[l] = nameList[l].trim().substring(
                            nameList[l].trim().lastIndexOf('&') + 1).trim();
                }
                // we have to take into considerations the case of available
                // ::
                // we have to check that after :: at the end of the string
                // another text is found
                if (nameList[l].trim().contains("::") && nameList[l].trim()
                        .lastIndexOf("::") < nameList[l].trim().length() - 2) {
                    // The cut is skipped when nothing follows the last "::". "Outer::value" gives
                    // "value".
                    nameList[l] = nameList[l].trim().substring(
                            nameList[l].trim().lastIndexOf("::") + 2).trim();
                }
                // take whatever is after the last ampersand and *
                if (nameList[l].trim().contains("*")) {
                    nameList[l] = nameList[l].substring(
                            nameList[l].trim().lastIndexOf('*') + 1);
                }
                if (nameList[l].trim().contains("&")) {
                    nameList[l] = nameList[l].substring(
                            nameList[l].trim().lastIndexOf('&') + 1);
                }
                // Any character other than a letter, digit or "_" is dropped. An entry that ends
                // up empty is reported instead of recorded.
                nameList[l] = nameList[l].replaceAll("[^a-zA-Z0-9_]", "");
                // if after the split the current name value is equal to an
                // empty
                // string we print an error on console and continue
                // to the
                // next element
                if ("".equals(nameList[l].trim())) {
                    System.err
                            .println(before + " -- is not extracted correctly!!");
                } else {
                    // friend declarations are not attributes
                    if (!"friend".equals(typeValue)) {
                        addAttributeName(containerElt, nameList[l],
                                childEltName, typeValue);
                    }
                }
            }
        }
    }

    private void addAttributeName(Element containerElt, String nameValue,
            String childEltName, String typeValue) {
        // The literal names "true" and "false" are never recorded as attributes, nor names whose
        // stem is a stop word.
        if (!nameValue.equals("true") && !nameValue.equals("false")
                && !listOfStopWords.contains(getStem(nameValue.trim()))) {
            Element childElt = new Element(childEltName);
            // "name" holds the name with any configured attribute prefix removed; "originalName"
            // holds the name as found.
            Attribute name = new Attribute("name",
                    removePrefix(nameValue.trim(), "attribute"));
            Attribute originalName = new Attribute("originalName",
                    nameValue.trim());
            childElt.addAttribute(originalName);
            childElt.addAttribute(name);
            // The declared type is written only when additionalInfo is "type" or "typeSuper".
            if ("type".equals(additionalInfo)
                    || "typeSuper".equals(additionalInfo)) {
                Attribute type = new Attribute("type", typeValue.trim());
                childElt.addAttribute(type);
            }
            // The newline text nodes only lay the output out one element per line.
            containerElt.appendChild("\n");
            containerElt.appendChild(childElt);
        }
    }

    /**
     * Each character is lowercased before Porter stemming, so the stems do not depend on case. A
     * fresh Stemmer for each term keeps earlier input out of the result.
     */
    private String getStem(String term) {
        String stem = "";
        Stemmer stemmer = new Stemmer();
        for (int i = 0; i < term.length(); i++) {
            stemmer.add(Character.toLowerCase(term.charAt(i)));
        }
        stemmer.stem();
        stem = stemmer.toString();
        return stem;
    }

    private Element extractAndAddClass(Element xmlFileRoot) {
        Element classes = new Element("classes");
        String nameValue = "";
        String superClassName = "";
        Element classElt;
        // The "//" path matches classes at any depth, so nested classes show up as separate
        // entries in the same flat classes list.
        Nodes classNodes = xmlFileRoot.query(classXPath, context);
        for (int i = 0; i < classNodes.size(); i++) {
            // consider only class elements that are not nested in a template
            if (classNodes.get(i) instanceof Element && !((Element) classNodes
                    .get(i).getParent()).getQualifiedName().equals("template")) {
                // Classes whose name comes out empty are skipped.
                nameValue = extractName((Element) classNodes.get(i), "class");
                // if listOfClasses is not empty this checking will drop classes
                // not listed in it, this check remains valid if listOfClasses
                // is empty
                if (!nameValue.equals("") && (listOfClasses.isEmpty()
                        || listOfClasses.contains(nameValue))) {
                    classElt = new Element("class");
                    Attribute name = new Attribute("name",
                            removePrefix(nameValue.trim(), "class"));
                    Attribute originalName = new Attribute("originalName",
                            nameValue.trim());
                    classElt.addAttribute(originalName);
                    classElt.addAttribute(name);
                    // add super classes if requested
                    if ("super".equals(additionalInfo)
                            || "typeSuper".equals(additionalInfo)) {
                        superClassName = getSuperClassName(classNodes.get(i))
                                .trim();
                        if (!"".equals(superClassName.trim())) {
                            Element superClasses = new Element("superClasses");
                            // Super class names were joined with ";" by getSuperClassName and are
                            // split apart again here.
                            String[] superNames = superClassName.split(";");
                            // loop on super classes and add them
                            for (int k = 0; k < superNames.length; k++) {
                                Element aName = new Element("name");
                                aName.appendChild(removePrefix(
                                        superNames[k].trim(), "class"));
                                superClasses.appendChild(aName);
                            }
                            classElt.appendChild(superClasses);
                        }
                    }
                    // The children of a class keep a fixed order: superClasses if any, then
                    // attributes, then methods.
                    classElt.appendChild("\n");
                    // extract and add class elements
                    classElt.appendChild(
                            extractAndAddAttributes((Element) classNodes.get(i)));
                    classElt.appendChild("\n");
                    classElt.appendChild(
                            extractAndAddMethods((Element) classNodes.get(i)));
                    classElt.appendChild("\n");
                    classes.appendChild(classElt);
                }
            }
        }
        classes.appendChild("\n");
        return classes;
    }

    private String getSuperClassName(Node classNode) {
        String superClassName = "";
        String name = "";
        Nodes names = classNode.query(this.superClassXPath, this.context);
        if (names != null) {
            // Names are visited from last to first, so "class A : B, C" is listed as "C;B".
            for (int i = names.size() - 1; i >= 0; i--) {
                if (names.get(i) instanceof Element) {
                    name = names.get(i).getValue().trim();
                    if (name.contains("::")) {
                        // Only the part after the last "::" is kept, and template arguments are
                        // cut. "std::vector<int>" gives "vector".
                        name = name.substring(name.lastIndexOf("::") + 2);
                    }
                    if (name.contains("<") && name.contains(">")) {
                        name = name.substring(0, name.indexOf("<"));
                    }
                    superClassName = "".equals(superClassName) ? name
                            : superClassName + ";" + name;
                }
            }
            return superClassName;
        }
        return superClassName;
    }

    private Element extractAndAddAttributes(Element classElt) {
        Element attributes = new Element("attributes");
        Nodes attributeNodes = classElt.query(this.attributeXPath,
                this.context);
        for (int i = 0; i < attributeNodes.size(); i++) {
            // fix the code to consider only element not text nodes spaces and
            // new lines if { is in the declaration text then we are not
            // interested in it since it is not a declaration
            if (attributeNodes.get(i) instanceof Element
                    && !attributeNodes.get(i).getValue().contains("{")) {
                extractAddAttributeName((Element) attributeNodes.get(i),
                        attributes, "attribute");
            }
        }
        return attributes;
    }

    private Element extractAndAddMethods(Element classElt) {

        Element methods = new Element("methods");
        String nameValue = "";
        Nodes methodNodes = classElt.query(this.methodXPath, this.context);
        for (int i = 0; i < methodNodes.size(); i++) {
            // fix the code to consider only element not text nodes spaces and
            // new lines
            if (methodNodes.get(i) instanceof Element) {
                Element method = new Element("method");
                nameValue = extractName((Element) methodNodes.get(i), "method");
                // Methods without a usable name are left out, operator overloads, which extractName
                // leaves as "operator", and those whose stem is a stop word.
                if (!nameValue.trim().equals("") && !nameValue.trim()
                        .matches("operator\\s*\\W*")
                        && !listOfStopWords.contains(getStem(nameValue.trim()))) {
                    Attribute name = new Attribute("name",
                            removePrefix(nameValue.trim(), "method"));
                    Attribute originalName = new Attribute("originalName",
                            nameValue.trim());
                    method.addAttribute(originalName);
                    method.addAttribute(name);
                    // add parameter list to the method tag
                    Node parameterList = ((Element) methodNodes.get(i))
                            .getFirstChildElement("parameter_list",
                                    ((Element) methodNodes.get(i))
                                            .getNamespaceURI());
                    // A method without a parameter list still gets an empty parameter_list, so
                    // every method element carries one.
                    if (parameterList == null) {
                        parameterList = new Element("parameter_list");
                    } else { // copy method parameter list without namespace
                             // used for comparison and minipar
                        Element parameterListNoNameSpace = new Element(
                                "parameter_list");
                        copyNode(parameterListNoNameSpace, parameterList);
                        parameterList = parameterListNoNameSpace;
                    }
                    method.appendChild(parameterList);
                    methods.appendChild(method);
                }
            }
        }
        methods.appendChild("\n");
        return methods;
    }

    // this function takes copy of the node, the copy will not have the same
    // namespace as original this
    // is important for the comparison and minipar parsers
    private void copyNode(Element copy, Node originalNode) {
        for (int i = 0; i < originalNode.getChildCount(); i++) {
            // if current node is a text node
            if (originalNode.getChild(i) instanceof Text) {
                copy.appendChild(originalNode.getChild(i).getValue());
            } else if ("".equals(((Element) originalNode.getChild(i))
                    .getNamespacePrefix())) { // only elements without a
                                              // namespace prefix are copied
                Element newElement = new Element(
                        ((Element) originalNode.getChild(i)).getQualifiedName());
                copyNode(newElement, originalNode.getChild(i));
                copy.appendChild(newElement);
            }
        }
    }

    /**
     * removePrefix: this method gets the name text and category of type and
     * check whether the data-project prefixes are available and use them if
     * found
     * 
     * @param name:
     *            the name from which prefixes will be removed if exist
     * @param category:
     *            class, attribute or method
     * @return
     */
    public String removePrefix(String name, String category) {
        Nodes prefixes = null;
        // Without a prefix configuration, or for a category other than class, attribute or method,
        // the name is returned as given.
        if (this.prefixToBeRemoved != null) {
            if ("class".equals(category)) {
                prefixes = prefixToBeRemoved.query(classPrefixXPath);
            } else if ("attribute".equals(category)) {
                prefixes = prefixToBeRemoved.query(attributePrefixXPath);
            } else if ("method".equals(category)) {
                prefixes = prefixToBeRemoved.query(methodPrefixXpath);
            }
            if (prefixes != null) { // if prefixes are found
                                    // we have to compare the current
                                    // prefix with all available
                                    // prefixes
                if (prefixes.size() == 1) { // if it is only one prefix
                    // With exactly one prefix the boundary rule of the multi-prefix branch is not
                    // applied. A name is cut whenever it starts with the prefix text.
                    if (name.trim().startsWith(
                            prefixes.get(0).getValue().trim())) {
                        name = name.substring(
                                prefixes.get(0).getValue().trim().length());
                    }
                } else {
                    String longerPrefix = "";
                    for (int i = 0; i < prefixes.size(); i++) {
                        // A candidate counts only when the name goes on with an upper-case letter
                        // or digit right after it, or when the candidate itself ends in "_". Among
                        // the candidates the name starts with, the longest one wins. With prefixes
                        // "m" and "m_", "m_count" becomes "count", while "mode" keeps its name.
                        if (name.trim() // the current prefix + any
                                        // upper case is a valid
                                        // prefix to be removed
                                        .matches(prefixes.get(i).getValue()
                                                .trim() + "[A-Z0-9].*")
                                        || prefixes.get(i).getValue().trim()
                                                .endsWith("_")) {
                            if (name.trim().startsWith(
                                    prefixes.get(i).getValue().trim())) {
                                if (longerPrefix.length() < prefixes.get(i)
                                        .getValue().trim().length()) {
                                    longerPrefix = prefixes.get(i).getValue()
                                            .trim();
                                }
                            }
                        }
                    }
                    // An empty prefix list, or no candidate that qualifies, leaves the name
                    // unchanged.
                    if (!longerPrefix.equals("")) {
                        name = name
                                .substring(longerPrefix.trim().length());
                    }
                }
            }
        }
        return name;
    }
}
