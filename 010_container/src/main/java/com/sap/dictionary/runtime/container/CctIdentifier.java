/*
 * Holds an identifier string as the CCTS "content" plus six optional components: five strings and
 * one CctCode, schemeAgencySchemeAgencyID. The constructors set every field, and values are read
 * back either through the typed getters or by name through getComponentValue. getComponentValue
 * accepts the same seven names that NAME_ARRAY and iterator list. To change the content, call
 * cloneWithModifiedContent: it builds a new instance that keeps every component and swaps only the
 * identifier. Only description is listed in EXCLUSIVE_NAME_ARRAY.
 */
package com.sap.dictionary.runtime.container;

import java.util.Iterator;

/**
 * Strings catching user defined content (e.g., all digits, numbers) for which specified scheme identifiers and agency identifiers may apply
 */
public class CctIdentifier extends DdCctContainer implements ICctContainer {

	//Additional field
	String identifier = null;

	//Components
	String         schemeID                       = null;
	String         schemeVersionID                = null;
	String         schemeAgencyID                 = null;
	String         schemeAgencySchemeID           = null;
	/**
	 * The only component that is a CctCode rather than a String, so getComponentValue returns a
	 * CctCode for this name.
	 */
	CctCode        schemeAgencySchemeAgencyID     = null;
	/**
	 * Optional; the six-argument constructor leaves it null.
	 */
	String         description                    = null;
	
  public static final String DDIC_BUILT_IN_TYPE = "Identifier";
	public static final String CCTS_TYPE          = "Identifier";
	
	/**
	 * Component names used by getComponentValue; they are matched ignoring case, so "SCHEMEID"
	 * also selects schemeID.
	 */
	public static final String CCTS_SCHEME_ID                        = "schemeID";
	public static final String CCTS_SCHEME_VERSION_ID                = "schemeVersionID";
	public static final String CCTS_SCHEME_AGENCY_ID                 = "schemeAgencyID";
	public static final String CCTS_SCHEME_AGENCY_SCHEME_ID          = "schemeAgencySchemeID";
	public static final String CCTS_SCHEME_AGENCY_SCHEME_AGENCY_ID   = "schemeAgencySchemeAgencyID";
  public static final String CCTS_DESCRIPTION                      = "description";
  
  /**
   * Content comes first, then the six components; iterator repeats the same seven names in its own
   * array, so both lists must change together.
   */
  public static final NameArray NAME_ARRAY = 
      new NameArray(
          new String[] {"content", CCTS_SCHEME_ID, CCTS_SCHEME_VERSION_ID, CCTS_SCHEME_AGENCY_ID, 
                       CCTS_SCHEME_AGENCY_SCHEME_ID, CCTS_SCHEME_AGENCY_SCHEME_AGENCY_ID, CCTS_DESCRIPTION
                       });

  /**
   * Holds just description out of the seven names in NAME_ARRAY.
   */
  public static final NameArray EXCLUSIVE_NAME_ARRAY = 
      new NameArray(
          new String[] {CCTS_DESCRIPTION});
      
  
  public static final String CONTAINER_NAME = "CctIdentifier";


	/**
	 * Stores each argument as given; no argument is checked, so any of them may be null.
	 */
	public CctIdentifier(
	   String  identifier,
	   String  schemeID,
	   String  schemeVersionID,
	   String  schemeAgencyID,
	   String  schemeAgencySchemeID,
	   CctCode schemeAgencySchemeAgencyID,
	   String  description) 
  {
    super(CCTS_TYPE);
    this.identifier                    = identifier;
    this.schemeID                      = schemeID;
    this.schemeVersionID               = schemeVersionID;
    this.schemeAgencyID                = schemeAgencyID;
    this.schemeAgencySchemeID          = schemeAgencySchemeID;
    this.schemeAgencySchemeAgencyID    = schemeAgencySchemeAgencyID;
    this.description                   = description;
  }


  public CctIdentifier(
      String  identifier,
      String  schemeID,
      String  schemeVersionID,
      String  schemeAgencyID,
      String  schemeAgencySchemeID,
      CctCode schemeAgencySchemeAgencyID)
  {
    // Delegates with a null description, e.g. new CctIdentifier("A1", "S", null, null, null, null)
    // gives getDescription() == null.
    this(identifier, schemeID, schemeVersionID, schemeAgencyID,
        schemeAgencySchemeID, schemeAgencySchemeAgencyID, null);
  }


  /**
	 * Returns a simple iterator for the CCTs components of this container
	 */
	public Iterator iterator() {

		// Builds a new array on every call; its names match NAME_ARRAY but are not taken from it.
		return new NameIterator(
		  new String[] {"content", CCTS_SCHEME_ID, CCTS_SCHEME_VERSION_ID, CCTS_SCHEME_AGENCY_ID, CCTS_SCHEME_AGENCY_SCHEME_ID, CCTS_SCHEME_AGENCY_SCHEME_AGENCY_ID, CCTS_DESCRIPTION});
	}

  /* (non-Javadoc)
   * @see com.sap.dictionary.runtime.container.ICctContainer#nameArray()
   */
  public NameArray nameArray() {
    return NAME_ARRAY;
  }


  /* (non-Javadoc)
   * @see com.sap.dictionary.runtime.container.ICctContainer#exclusiveNameArray()
   */
  public NameArray exclusiveNameArray() {
    return EXCLUSIVE_NAME_ARRAY;
  }


  /**
	 * @return the value of a CCTS component
	 * @param name name of CCTS component
	 * @exception DdCctRuntimeException if component is unknown
	 */
	public Object getComponentValue(String name) {
		// Checks run in NAME_ARRAY order and compare case-insensitively; "content" returns the
		// identifier field. A null name throws NullPointerException at this first call.
		if( name.equalsIgnoreCase("content") ) {
			return identifier;
		}
		if( name.equalsIgnoreCase(CCTS_SCHEME_ID) ) {
			return schemeID;
		}
		if( name.equalsIgnoreCase(CCTS_SCHEME_VERSION_ID) ) {
			return schemeVersionID;
		}
		if( name.equalsIgnoreCase(CCTS_SCHEME_AGENCY_ID) ) {
			return schemeAgencyID;
		}
		if( name.equalsIgnoreCase(CCTS_SCHEME_AGENCY_SCHEME_ID) ) {
			return schemeAgencySchemeID;
		}
		if( name.equalsIgnoreCase(CCTS_SCHEME_AGENCY_SCHEME_AGENCY_ID) ) {
			return schemeAgencySchemeAgencyID;
		}
		if( name.equalsIgnoreCase(CCTS_DESCRIPTION) ) {
			return description;
		}
		// Reached for any other name, e.g. "schemeName", with that name and "Identifier" as the
		// message arguments.
		throw new DdCctRuntimeException(UNKNOWN_COMPONENT_NAME, new Object[] { name, CCTS_TYPE });
	}

	public String getContent() {
		return identifier;
	}

	public String getSchemeId() {
		return schemeID;
	}

	public String getSchemeVersionId() {
		return schemeVersionID;
	}

	public String getSchemeAgencyId() {
		return schemeAgencyID;
	}

	public String getSchemeAgencySchemeId() {
		return schemeAgencySchemeID;
	}

	public CctCode getSchemeAgencySchemeAgencyId() {
		return schemeAgencySchemeAgencyID;
	}

	public String getDescription() {
	  return this.description;
	}

	/**
	 * The original object is not altered; the new one shares the same component references.
	 */
	public Object cloneWithModifiedContent(Object newContent) {
		// Runs checkContent against String.class before the cast below.
		checkContent(newContent, String.class);
		return new CctIdentifier(
			(String)newContent, schemeID, schemeVersionID, schemeAgencyID, schemeAgencySchemeID,
			schemeAgencySchemeAgencyID, description);
	}

}
