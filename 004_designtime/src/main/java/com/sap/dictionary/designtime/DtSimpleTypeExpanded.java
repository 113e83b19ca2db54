/*
 * Merges a simple data type with its chain of base types into one set of effective attribute
 * values, and can check each step of that chain. expand walks up from the given type through
 * getBaseType, then replays the chain from the top-most ancestor down through add. For each type,
 * add first runs globalCheck against the values merged so far (plus localCheck for the requested
 * type only), then lays the type's own schema, external representation, database, text and hint
 * values over the shared DtTypeAttribute fields. The checks write error texts into those same
 * fields and collect them in errorAttributes, and the first failing step stops the replay with
 * expanded left false. The public getters then expose the merged values, escaped text variants,
 * enumeration views, and the error and warning messages.
 */
package com.sap.dictionary.designtime;

import com.sap.ide.metamodel.dictionary.datatype.BooleanEnum;
import com.sap.ide.metamodel.dictionary.datatype.DtDbProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtDbTypeInfo;
import com.sap.ide.metamodel.dictionary.datatype.DtEnumerationValue;
import com.sap.ide.metamodel.dictionary.datatype.DtExternalRepresentation;
import com.sap.ide.metamodel.dictionary.datatype.DtHint;
import com.sap.ide.metamodel.dictionary.datatype.DtSchemaType;
import com.sap.ide.metamodel.dictionary.datatype.DtSimpleType;
import com.sap.ide.metamodel.dictionary.datatype.DtTechnicalInfo;
import com.sap.ide.metamodel.dictionary.datatype.DtTextObject;
import com.sap.ide.metamodel.general.i18n.TextPool;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Implements MsgConstants so that the message keys and LOCALE passed to MsgHandler.get can be used
 * here without qualification.
 */
public class DtSimpleTypeExpanded implements MsgConstants {
    // attributes meta data
    private DtSimpleType currentType = null;
    /**
     * baseType and the currentType field above are cursors for expand's walk up the chain. Once
     * the walk is done, baseType is null. currentType ends as the last type taken off the stack,
     * which is the requested type unless the replay stopped early.
     */
    private DtSimpleType baseType = null;

    /**
     * Constant kind label, returned by getTypeKind and printed first by toString.
     */
    private String typeKind = "SimpleType";
    private String typeName = ""; // name of type handled by this object
    private String typePrefix = ""; // prefix of type handled by this object

    private String backendTypeName = ""; // name of backend type

    private String baseTypeName = ""; // name of base type ; complex and simple types
    private String baseTypePrefix = ""; // prefix of base type ; complex and simple types

    /**
     * Each DtTypeAttribute holds one merged value together with its error and warning texts. The
     * initial values given here (empty string, 0 or false) are what the getters return when no
     * type in the chain sets the property.
     */
    private DtTypeAttribute builtInType = new DtTypeAttribute("builtInType", "", false, "");
    private DtTypeAttribute length = new DtTypeAttribute("length", 0, false, "");
    private DtTypeAttribute minLength = new DtTypeAttribute("minLength", 0, false, "");
    private DtTypeAttribute maxLength = new DtTypeAttribute("maxLength", 0, false, "");
    private DtTypeAttribute minInclusive = new DtTypeAttribute("minInclusive", "", false, "");
    private DtTypeAttribute maxInclusive = new DtTypeAttribute("maxInclusive", "", false, "");
    private DtTypeAttribute minExclusive = new DtTypeAttribute("minExclusive", "", false, "");
    private DtTypeAttribute maxExclusive = new DtTypeAttribute("maxExclusive", "", false, "");
    private DtTypeAttribute totalDigits = new DtTypeAttribute("totalDigits", 0, false, "");
    private DtTypeAttribute fractionDigits = new DtTypeAttribute("fractionDigits", 0, false, "");
    private DtTypeAttribute pattern = new DtTypeAttribute("pattern", "", false, "");

    /**
     * Working list for the enumeration. add replaces it with a new list whenever a type declares
     * its own values, so the enumeration attribute is repointed with setEnumerationValuesAsList
     * rather than filled in place.
     */
    private ArrayList enumValues = new ArrayList();
    /**
     * Language-to-text map for one enumeration value. add allocates a new one for every value, so
     * no two entries share a map.
     */
    private HashMap enumValueTexts = new HashMap();
    private DtTypeAttribute enumeration = new DtTypeAttribute("enumeration", enumValues, false, "");

    private DtTypeAttribute format = new DtTypeAttribute("format", "", false, "");
    private DtTypeAttribute uppercase = new DtTypeAttribute("uppercase", false, false, "");
    private DtTypeAttribute readOnly = new DtTypeAttribute("readOnly", false, false, "");
    private DtTypeAttribute maxExternalLength = new DtTypeAttribute("maxExternalLength", 0, false, "");
    private DtTypeAttribute defaultValue = new DtTypeAttribute("defaultValue", "", false, "");
    private DtTypeAttribute translateFlag = new DtTypeAttribute("translateFlag", false, false, "");

    private DtTypeAttribute jdbcTypeName = new DtTypeAttribute("jdbcTypeName", "", false, "");
    private DtTypeAttribute notNull = new DtTypeAttribute("notNull", false, false, "");
    private DtTypeAttribute dbDefault = new DtTypeAttribute("dbDefault", "", false, "");
    /**
     * Map from a database's string form to a DtTypeInfoForDatabase. It accumulates over the whole
     * chain and is the object held by typeInfo.
     */
    HashMap typeInfoValues = new HashMap();
    private DtTypeAttribute typeInfo = new DtTypeAttribute("typeInfo", typeInfoValues, false, "");

    /**
     * The four text maps (description, field label, column label, quick info) accumulate over the
     * chain. A derived type's own text for a language replaces the ancestor's entry for that
     * language, and the other languages keep the inherited entries.
     */
    private HashMap descriptionValues = new HashMap();
    private DtTypeAttribute description = new DtTypeAttribute("description", descriptionValues, false, "");
    private HashMap fieldLabelValues = new HashMap();
    private DtTypeAttribute fieldLabel = new DtTypeAttribute("fieldLabel", fieldLabelValues, false, "");
    private HashMap columnLabelValues = new HashMap();
    private DtTypeAttribute columnLabel = new DtTypeAttribute("columnLabel", columnLabelValues, false, "");
    private HashMap quickInfoValues = new HashMap();
    private DtTypeAttribute quickInfo = new DtTypeAttribute("quickInfo", quickInfoValues, false, "");
    private DtTypeAttribute locale = new DtTypeAttribute("locale", "", false, "");

    /**
     * This is the only attribute whose warnings are put into warningAttributes, so it alone
     * decides what getWarningMessages reports.
     */
    private DtTypeAttribute mdoTexts =
        // collects the error and warning messages found for the texts
        new DtTypeAttribute("mdoTexts", "", false, "");

    /**
     * Set only from a hint whose software language is java, or by setNoInheritedProperties.
     */
    private DtTypeAttribute softwareLanguage = new DtTypeAttribute("softwareLanguage", "", false, "");
    private DtTypeAttribute languageDataType = new DtTypeAttribute("languageDataType", "", false, "");

    /**
     * Holds the chain with the top-most ancestor at index 0 and the requested type last. expand
     * removes entries as it replays them, so after an early stop only the unprocessed types
     * remain.
     */
    private ArrayList stack = new ArrayList();
    private HashMap allAttributes = new HashMap(); // contains all attributes of a simple type
    /**
     * Keyed by attribute name and never cleared. A flag set while checking an earlier type of the
     * chain is collected again later under the same key, and it keeps later checks returning
     * false.
     */
    private HashMap errorAttributes = new HashMap(); // contains all attributes of a simple type with errors
    private HashMap warningAttributes = new HashMap(); // contains all attributes of a simple type with warnings
    private boolean expanded = false; // becomes true if it can be expanded without errors
    private boolean check = true; // indicates if further checks are performed
    /**
     * These presence flags are only ever switched to true, by add for any type in the chain or by
     * setNoInheritedProperties.
     */
    private boolean externalRepresentationExists = false;
    private boolean dbPropertyExists = false;
    private boolean typeInfoExists = false;
    private boolean hintsExist = false;
    private boolean classRepresentationExists = false;
    /**
     * Set from the first type popped off the stack. localCheck compares type names against it to
     * decide whether inherited digit counts apply.
     */
    private String rootName = ""; // name of the predecessor on top level
    /**
     * Replaced on every add call, so after expand it is the pool of the last processed type.
     * getMasterLanguage reads it.
     */
    private TextPool txtPool = null; // is used the get all texts from the text pool
    /**
     * Filled only by setNoInheritedProperties, and otherwise stays empty.
     */
    private String className = "";

    /**
     * Leaves the object unexpanded: no attributes are registered, txtPool stays null and expanded
     * is false. getMasterLanguage would therefore throw NullPointerException, and getErrorMessages
     * returns only its header line.
     */
    public DtSimpleTypeExpanded() {
    }

    /**
     * Expands with checking on, the same as calling the two-argument constructor with true.
     */
    public DtSimpleTypeExpanded(com.sap.ide.metamodel.dictionary.datatype.DtSimpleType simpleType) {
        this.check = true;
        expand(simpleType);
    }

    /**
    * @param simpleType DtSimpleType 
    * @param check boolean  if check is performed
    */
    public DtSimpleTypeExpanded(com.sap.ide.metamodel.dictionary.datatype.DtSimpleType simpleType, boolean check) {
        // check must be assigned before expand runs, because add reads it for every type in the
        // chain.
        this.check = check;
        expand(simpleType);
    }

    /**
    * @param simpleType DtSimpleType 
    */
    private void expand(com.sap.ide.metamodel.dictionary.datatype.DtSimpleType simpleType) {
        // Name, package and backend name come from the requested type only, never from its
        // ancestors.
        typeName = simpleType.getName();
        typePrefix = simpleType.getPackage();
        backendTypeName = simpleType.getBackendName();
        // Seeds the merged built-in type with the requested type's own value. add later overwrites
        // it top-down with each type that declares one, and the checks read it as the inherited
        // value.
        builtInType.setValue(simpleType.getBuiltInType());
        // Registers every merged property by name. typeInfo and mdoTexts are not part of this
        // registry.
        this.allAttributes.put("builtInType", builtInType);
        this.allAttributes.put("length", length);
        this.allAttributes.put("minLength", minLength);
        this.allAttributes.put("maxLength", maxLength);
        this.allAttributes.put("minInclusive", minInclusive);
        this.allAttributes.put("maxInclusive", maxInclusive);
        this.allAttributes.put("minExclusive", minExclusive);
        this.allAttributes.put("maxExclusive", maxExclusive);
        this.allAttributes.put("totalDigits", totalDigits);
        this.allAttributes.put("fractionDigits", fractionDigits);
        this.allAttributes.put("pattern", pattern);
        this.allAttributes.put("format", format);
        this.allAttributes.put("uppercase", uppercase);
        this.allAttributes.put("translateFlag", translateFlag);
        this.allAttributes.put("readOnly", readOnly);
        this.allAttributes.put("maxExternalLength", maxExternalLength);
        this.allAttributes.put("defaultValue", defaultValue);
        this.allAttributes.put("jdbcTypeName", jdbcTypeName);
        this.allAttributes.put("notNull", notNull);
        this.allAttributes.put("dbDefault", dbDefault);
        this.allAttributes.put("description", description);
        this.allAttributes.put("fieldLabel", fieldLabel);
        this.allAttributes.put("columnLabel", columnLabel);
        this.allAttributes.put("quickInfo", quickInfo);
        this.allAttributes.put("locale", locale);
        this.allAttributes.put("softwareLanguage", softwareLanguage);
        this.allAttributes.put("languageDataType", languageDataType);
        this.allAttributes.put("enumeration", enumeration);

        // put the single types from the DtBaseType into an arrayList
        currentType = simpleType;
        // Walks upward through getBaseType and inserts each type at index 0. Example: C based on B
        // based on A gives the stack [A, B, C].
        while (currentType != null) {
            baseType = currentType.getBaseType();
            this.stack.add(0, currentType);
            currentType = baseType;
        }

        // Replays the chain from the top-most ancestor down. Each type is therefore checked
        // against, and then laid over, the values merged from all of its ancestors.
        while (!this.stack.isEmpty()) {
            currentType = (com.sap.ide.metamodel.dictionary.datatype.DtSimpleType) this.stack.remove(0);
            // Only the first type popped finds rootName empty, so rootName becomes the top-most
            // ancestor's name, which is A in the example above.
            if (this.rootName.equalsIgnoreCase(""))
                this.rootName = currentType.getName();
            // Uses an identity comparison, so only the exact object passed to expand gets the
            // local check; every ancestor gets only the global check.
            if (currentType == simpleType)
                add(currentType); // local and global check, if check is on
            else
                // only the global check for the predecessors
                add(currentType, false);

            //if expanded is set false, no further types are taken from the stack
            if (!this.expanded)
                break;
        }
        // The class hint is built only after the whole chain merged without stopping, and it uses
        // the final merged built-in type.
        if (this.expanded)
            setNoInheritedProperties(simpleType, builtInType.getStringValue());
    }

    /**
    * Does the local check (without predecessors) and sets the errors.
    * It is separated from the 'add'-method to simplify the call of the 
    * checking methods.
    * @param currentType DtSimpleType
    * @return boolean  false if an error occurs
    */
    private boolean localCheck(com.sap.ide.metamodel.dictionary.datatype.DtSimpleType currentType) {
        String errText = null;
        String simpleTypeName = currentType.getName();
        String builtInTypeName = currentType.getBuiltInType();

        // A type without its own built-in type has to inherit one. With no base type either, there
        // is nothing to inherit, so the check fails at once and the error is registered directly.
        if ((builtInTypeName == null) && (!currentType.hasBaseType())) {
            builtInType.setHasError(simpleTypeName);
            builtInType.setErrorText(MsgHandler.get(NO_BUILT_IN_OR_BASETYPE, LOCALE));
            errorAttributes.put("builtInType", this.builtInType);
            return false;
        } else if (builtInTypeName == null) {
            // Falls back to the built-in type merged from the ancestors before the support check
            // below.
            builtInTypeName = builtInType.getStringValue();
        }
        // Both declared and inherited names must be in DtTypeInfo's set of built-in types. On
        // failure the method returns before any schema, representation or database check runs.
        if (!(DtTypeInfo.getBuiltInTypes().contains(builtInTypeName))) {
            builtInType.setHasError(simpleTypeName);
            String param = builtInTypeName;
            // Keeps the message parameter from being null.
            if (builtInTypeName == null) {
                param = "";
            }
            builtInType.setErrorText(MsgHandler.get(BUILT_IN_NOT_SUPPORTED, new Object[] { param }, LOCALE));
            errorAttributes.put("builtInType", this.builtInType);
            return false;
        }

        // These hold the effective constraint values for the checks below: the type's own value
        // where it is set, otherwise the merged inherited one. They stay 0 when the type has no
        // schema part, and the dbDefault check further down then sees zero lengths and digits.
        int total = 0, fraction = 0;
        int len = 0, minLen = 0, maxLen = 0;
        int enumLength = 0;
        com.sap.ide.metamodel.dictionary.datatype.DtSchemaType schema = currentType.getSchemaType();
        // All schema-related checks, including every enumeration value check, are skipped when the
        // type has no schema part.
        if (schema != null) {
            // get the real total digits and total fractions
            total = schema.getTotalDigits();
            DtTypeAttribute min = null, max = null;
            String minValue = null, maxValue = null;
            // A non-positive digit count is replaced by the inherited one, except on the top-most
            // type, which has nothing to inherit. Example: inherited totalDigits 10, own 0, so
            // total becomes 10.
            if (total <= 0 && !simpleTypeName.equalsIgnoreCase(rootName))
                total = totalDigits.getIntValue();
            fraction = schema.getFractionDigits();
            if (fraction <= 0 && !simpleTypeName.equalsIgnoreCase(rootName))
                fraction = fractionDigits.getIntValue();
            // get the real values for the min/max border
            String minIncl = schema.getMinInclusive();
            // Unset borders are resolved from the merged values so that the duplicate and range
            // checks see the effective borders. Only null counts as unset here; an empty string is
            // kept as the type's value.
            if (minIncl == null) {
                minIncl = this.minInclusive.getStringValue();
            }
            String maxIncl = schema.getMaxInclusive();
            if (maxIncl == null) {
                maxIncl = this.maxInclusive.getStringValue();
            }
            String minExcl = schema.getMinExclusive();
            if (minExcl == null) {
                minExcl = minExclusive.getStringValue();
            }
            String maxExcl = schema.getMaxExclusive();
            if (maxExcl == null) {
                maxExcl = maxExclusive.getStringValue();
            }
            // Each declared property is checked against what its built-in type permits. The raw
            // schema values are passed rather than the resolved ones, so only settings the type
            // makes itself are judged here.
            DtSimpleTypeChecker.checkValidConstraintsPerType(
                this.length,
                builtInTypeName,
                schema.getLength(),
                simpleTypeName);
            DtSimpleTypeChecker.checkValidConstraintsPerType(
                this.minLength,
                builtInTypeName,
                schema.getMinLength(),
                simpleTypeName);
            DtSimpleTypeChecker.checkValidConstraintsPerType(
                this.maxLength,
                builtInTypeName,
                schema.getMaxLength(),
                simpleTypeName);
            DtSimpleTypeChecker.checkValidConstraintsPerType(
                this.minInclusive,
                builtInTypeName,
                schema.getMinInclusive(),
                simpleTypeName);
            DtSimpleTypeChecker.checkValidConstraintsPerType(
                this.maxInclusive,
                builtInTypeName,
                schema.getMaxInclusive(),
                simpleTypeName);
            DtSimpleTypeChecker.checkValidConstraintsPerType(
                this.minExclusive,
                builtInTypeName,
                schema.getMinExclusive(),
                simpleTypeName);
            DtSimpleTypeChecker.checkValidConstraintsPerType(
                this.maxExclusive,
                builtInTypeName,
                schema.getMaxExclusive(),
                simpleTypeName);
            DtSimpleTypeChecker.checkValidConstraintsPerType(
                this.totalDigits,
                builtInTypeName,
                schema.getTotalDigits(),
                simpleTypeName);
            DtSimpleTypeChecker.checkValidConstraintsPerType(
                this.fractionDigits,
                builtInTypeName,
                schema.getFractionDigits(),
                simpleTypeName);
            DtSimpleTypeChecker.checkValidConstraintsPerType(
                this.pattern,
                builtInTypeName,
                schema.getPattern(),
                simpleTypeName);

            // Only the first enumeration value is tested here against the built-in type's
            // permitted constraints. The type's own list is used when it has values, otherwise the
            // inherited list; every single value is checked further down.
            DtEnumerationValue[] enumEntries = schema.getEnumerationValues();
            String value = null;
            enumLength = enumEntries.length;
            if (enumLength > 0) {
                value = enumEntries[0].getValue();
            } else {
                enumLength = enumeration.getEnumerationValuesAsList().size();
                if (enumLength > 0) {
                    value = ((DtEnumerationValueExpanded) enumeration.getEnumerationValuesAsList().get(0)).getValue();
                }
            }
            if (enumLength > 0) {
                DtSimpleTypeChecker.checkValidConstraintsPerType(
                    this.enumeration,
                    builtInTypeName,
                    value,
                    simpleTypeName);
            }

            // CHECK min-max-borders for duplicates 
            if (DtSimpleTypeChecker
                .checkForDuplicateBorders(minInclusive, minIncl, minExclusive, minExcl, simpleTypeName)
                && DtSimpleTypeChecker.checkForDuplicateBorders(
                    maxInclusive,
                    maxIncl,
                    maxExclusive,
                    maxExcl,
                    simpleTypeName)) {
                // CHECK the first min border with the first max border to see, 
                // if the border area is correctly set
                // allow only one min- and only one max-border attribute setting
                // => no further check for duplicate

                // determine the min-maxBorder from inclusive and exclusive 
                if (minIncl == null && minExcl == null) { // no border value is choosen in the model
                    // If neither min border was resolved, both are read again from the merged
                    // attributes, and likewise for the max pair below.
                    minIncl = this.minInclusive.getStringValue();
                    minExcl = this.minExclusive.getStringValue();
                }
                if (maxIncl == null && maxExcl == null) {
                    maxIncl = this.maxInclusive.getStringValue();
                    maxExcl = this.maxExclusive.getStringValue();
                }
                // The inclusive border is preferred, and the exclusive one is used when the
                // inclusive value is null or empty. Example: minIncl "" with minExcl "5" gives min
                // = minExclusive and minValue "5".
                min = minInclusive;
                minValue = minIncl;
                if (minIncl == null || minIncl.equalsIgnoreCase("")) {
                    min = minExclusive;
                    minValue = minExcl;
                }
                max = maxInclusive;
                maxValue = maxIncl;
                if (maxIncl == null || maxIncl.equalsIgnoreCase("")) {
                    max = maxExclusive;
                    maxValue = maxExcl;
                }

                // Reached only when both border pairs passed the duplicate check. Because of &&,
                // the max pair is not checked at all when the min pair fails.
                DtSimpleTypeChecker.checkMinMaxBorder(min, minValue, max, maxValue, simpleTypeName, builtInTypeName);
            }

            // unset length values are taken from the predecessors
            len = schema.getLength();
            // Zero means unset, so the inherited length is used. A value of -1 is kept as it is,
            // and the dbDefault length selection later treats it like zero.
            if (len == 0) {
                len = this.length.getIntValue();
            }
            minLen = schema.getMinLength();
            if (minLen == 0) {
                minLen = this.minLength.getIntValue();
            }
            maxLen = schema.getMaxLength();
            if (maxLen == 0) {
                maxLen = this.maxLength.getIntValue();
            }

            // CHECK the content of the border values
            DtSimpleTypeChecker.checkStringFieldContent(
                this.minInclusive,
                builtInTypeName,
                schema.getMinInclusive(),
                simpleTypeName);
            // Content is checked on the type's own raw border, while the decimal-format check uses
            // the resolved border. An inherited border is therefore also validated against this
            // type's effective total and fraction digits.
            DtSimpleTypeChecker.checkDecimalFormat(
                this.minInclusive,
                minIncl,
                total,
                fraction,
                builtInTypeName,
                simpleTypeName);
            DtSimpleTypeChecker.checkStringFieldContent(
                this.maxInclusive,
                builtInTypeName,
                schema.getMaxInclusive(),
                simpleTypeName);
            DtSimpleTypeChecker.checkDecimalFormat(
                this.maxInclusive,
                maxIncl,
                total,
                fraction,
                builtInTypeName,
                simpleTypeName);
            DtSimpleTypeChecker.checkStringFieldContent(
                this.minExclusive,
                builtInTypeName,
                schema.getMinExclusive(),
                simpleTypeName);
            DtSimpleTypeChecker.checkDecimalFormat(
                this.minExclusive,
                minExcl,
                total,
                fraction,
                builtInTypeName,
                simpleTypeName);
            DtSimpleTypeChecker.checkStringFieldContent(
                this.maxExclusive,
                builtInTypeName,
                schema.getMaxExclusive(),
                simpleTypeName);
            DtSimpleTypeChecker.checkDecimalFormat(
                this.maxExclusive,
                maxExcl,
                total,
                fraction,
                builtInTypeName,
                simpleTypeName);

            // CHECK for string
            DtSimpleTypeChecker.checkLengthAttributes(
                this.length,
                this.minLength,
                this.maxLength,
                len,
                minLen,
                maxLen,
                builtInTypeName,
                simpleTypeName);

            // CHECK for decimal
            // - 'totalDigits', 'fractionDigits'
            DtSimpleTypeChecker.checkDecimalAttributes(
                this.totalDigits,
                this.fractionDigits,
                total,
                fraction,
                builtInTypeName,
                simpleTypeName,
                rootName);

            // CHECK the pattern value
            DtSimpleTypeChecker.checkPattern(pattern);

            // CHECK the enumeration list for every single value
            DtEnumerationValue[] enumValues = schema.getEnumerationValues();
            // Own enumeration values are used when the schema declares any, otherwise the
            // inherited list, and inherited records which source the loop reads. Each value gets
            // the content, decimal-format and length checks, using the effective len, minLen and
            // maxLen.
            enumLength = enumValues.length;
            ArrayList enumList = null;
            boolean inherited = false;
            if (enumLength == 0) {
                enumList = enumeration.getEnumerationValuesAsList();
                enumLength = enumList.size();
                inherited = true;
            }

            String enumValue = null;
            if (enumLength > 0) {
                for (int i = 0; i < enumLength; i++) {
                    if (inherited) {
                        enumValue = ((DtEnumerationValueExpanded) enumList.get(i)).getValue();
                    } else {
                        enumValue = enumValues[i].getValue();
                    }
                    DtSimpleTypeChecker.checkStringFieldContent(
                        this.enumeration,
                        builtInTypeName,
                        enumValue,
                        simpleTypeName);
                    DtSimpleTypeChecker.checkDecimalFormat(
                        this.enumeration,
                        enumValue,
                        total,
                        fraction,
                        builtInTypeName,
                        simpleTypeName);
                    DtSimpleTypeChecker.checkStringValueLength(
                        this.enumeration,
                        builtInTypeName,
                        enumValue,
                        len,
                        minLen,
                        maxLen,
                        simpleTypeName);
                }
            }
        }
        // CHECK the external representation values
        DtExternalRepresentation representation = currentType.getExternalRepresentation();
        // External representation values fall back to the inherited ones when unset: zero for the
        // length, null for the flags and the strings. The resolved values are then checked against
        // the built-in type.
        if (representation != null) {
            int maxExtLen = representation.getMaxExternalLength();
            if (maxExtLen == 0) {
                maxExtLen = this.maxExternalLength.getIntValue();
            }
            DtSimpleTypeChecker.checkValidExtRepresentationsPerType(
                this.maxExternalLength,
                builtInTypeName,
                maxExtLen,
                simpleTypeName);
            // unset values are taken from the predecessors
            BooleanEnum upperc = representation.getUppercase();
            if (upperc == null) {
                // Turns the inherited boolean into a BooleanEnum through its string form so that
                // it can go to the same checker overload.
                upperc = BooleanEnum.valueOf(new Boolean(this.uppercase.getBooleanValue()).toString());
            }
            DtSimpleTypeChecker.checkValidExtRepresentationsPerType(
                this.uppercase,
                builtInTypeName,
                upperc,
                simpleTypeName);
            BooleanEnum rO = representation.getReadOnly();
            if (rO == null) {
                rO = BooleanEnum.valueOf(new Boolean(this.readOnly.getBooleanValue()).toString());
            }
            DtSimpleTypeChecker.checkValidExtRepresentationsPerType(
                this.readOnly,
                builtInTypeName,
                rO,
                simpleTypeName);
            BooleanEnum translFlag = representation.getTranslateFlag();
            if (translFlag == null) {
                translFlag = BooleanEnum.valueOf(new Boolean(this.translateFlag.getBooleanValue()).toString());
            }
            DtSimpleTypeChecker.checkValidExtRepresentationsPerType(
                this.translateFlag,
                builtInTypeName,
                translFlag,
                simpleTypeName);
            String fo = representation.getFormat();
            if (fo == null) {
                fo = this.format.getStringValue();
            }
            DtSimpleTypeChecker.checkValidExtRepresentationsPerType(
                this.format,
                builtInTypeName,
                fo,
                simpleTypeName);
            String defValue = representation.getDefaultValue();
            if (defValue == null) {
                defValue = this.defaultValue.getStringValue();
            }
            DtSimpleTypeChecker.checkValidExtRepresentationsPerType(
                this.defaultValue,
                builtInTypeName,
                defValue,
                simpleTypeName);

            // CHECK the external format
            DtSimpleTypeChecker.checkFormat(this.format, builtInTypeName, fo, simpleTypeName);
        }

        // CHECK the dbProperty
        com.sap.ide.metamodel.dictionary.datatype.DtDbProperty dbProperty = currentType.getDbProperty();
        // Effective database values, resolved below from the type's own database part or from the
        // ancestors.
        String jdbcTypeNameString = null;
        String dbDefaultString = null;
        BooleanEnum isNotNull = null; // notNull==true enables the notNull-flag
        // notNull==false disables the notNull-flag

        if (dbProperty != null) {
            // Unlike the schema strings, an empty jdbc type name or empty db default also counts
            // as unset here and falls back to the inherited value.
            jdbcTypeNameString = dbProperty.getJdbcTypeName();
            if (jdbcTypeNameString == null || jdbcTypeNameString.equalsIgnoreCase("")) {
                jdbcTypeNameString = this.jdbcTypeName.getStringValue();
            }
            dbDefaultString = dbProperty.getDbDefault();
            if (dbDefaultString == null || dbDefaultString.equalsIgnoreCase("")) {
                dbDefaultString = this.dbDefault.getStringValue();
            }
            isNotNull = dbProperty.getNotNull();
            // NOT_SET is treated like null, so the inherited notNull flag is used.
            if (isNotNull == null || isNotNull == BooleanEnum.NOT_SET) {
                isNotNull = BooleanEnum.valueOf(new Boolean(this.notNull.getBooleanValue()).toString());
            }
        } else { // take the values inherited from the predecessors
            // Without a database part all three values come from the ancestors, so inherited
            // database settings are still checked against this type's constraints.
            jdbcTypeNameString = this.jdbcTypeName.getStringValue();
            dbDefaultString = this.dbDefault.getStringValue();
            isNotNull = BooleanEnum.valueOf(new Boolean(this.notNull.getBooleanValue()).toString());
        }

        // CHECK for 'jdbcType' values. The dbProperty values are connected with the
        // datatypes
        if ((jdbcTypeNameString != null) && !(jdbcTypeNameString.equalsIgnoreCase(""))) {
            // An unsupported jdbc type flags jdbcTypeName but does not return. The later checks
            // still run, and the flag is collected into errorAttributes further down.
            if ((!(DtTypeInfo.getSupportedJdbcTypes().contains(jdbcTypeNameString)))
                && !(jdbcTypeNameString.equalsIgnoreCase(""))) {
                jdbcTypeName.setHasError(simpleTypeName);
                jdbcTypeName.setErrorText(
                    MsgHandler.get(JDBC_TYPE_NOT_SUPPORTED, new Object[] { jdbcTypeNameString }, LOCALE));
            }
            // CHECK for invalid values in conjunction with jdbc-types
            // these jdbc types have no default value, so notNull is not allowed
            if (isNotNull != BooleanEnum.NOT_SET
                && DtTypeInfo.getJdbcTypesWithoutDefault().contains(jdbcTypeNameString)
                && isNotNull == BooleanEnum.TRUE) {
                // Reached when notNull resolves to TRUE and the jdbc type belongs to DtTypeInfo's
                // set of jdbc types without a default.
                notNull.setHasError(simpleTypeName);
                notNull.setErrorText(
                    MsgHandler.get(
                        INVALID_NOT_NULL_FOR_JDBC_TYPE,
                        new Object[] { jdbcTypeNameString },
                        LOCALE));
            }
        }

        if ((dbDefaultString != null) && !(dbDefaultString.equalsIgnoreCase(""))) {
            // Length limit for the default value: the fixed length if it is positive, otherwise
            // the max length. Example: len 0 with maxLen 30 gives lenR 30; len 10 gives 10; len -1
            // with maxLen 0 gives 0.
            int lenR = 0;
            lenR = len;
            if (lenR <= 0)
                lenR = maxLen;
            // The content check receives the resolved notNull and jdbc type, and a false result
            // marks dbDefault as erroneous for this type.
            if (!DtSimpleTypeChecker.checkDbDefaultContent(
                dbDefault,
                builtInTypeName,
                lenR,
                dbDefaultString,
                isNotNull,
                jdbcTypeNameString,
                simpleTypeName)) {
                // format of value is not correct
                dbDefault.setHasError(simpleTypeName);
            }

            // The default must also fit the effective decimal digits and the string length bounds,
            // the same checks applied to enumeration values.
            DtSimpleTypeChecker.checkDecimalFormat(
                dbDefault,
                dbDefaultString,
                total,
                fraction,
                builtInTypeName,
                simpleTypeName);
            DtSimpleTypeChecker.checkStringValueLength(
                dbDefault,
                builtInTypeName,
                dbDefaultString,
                len,
                minLen,
                maxLen,
                simpleTypeName);
        }

        // check the texts and collect their errors and warnings
        DtHelper.check(currentType, this.mdoTexts);

        // now put all attributes with errors into an table
        if (length.hasError())
            errorAttributes.put("length", length);
        // Collects every attribute the checks flagged, keyed by name. builtInType is not in this
        // list because its errors are registered directly where they arise.
        if (minLength.hasError())
            errorAttributes.put("minLength", minLength);
        if (maxLength.hasError())
            errorAttributes.put("maxLength", maxLength);
        if (totalDigits.hasError())
            errorAttributes.put("totalDigits", totalDigits);
        if (fractionDigits.hasError())
            errorAttributes.put("fractionDigits", fractionDigits);
        if (minInclusive.hasError())
            errorAttributes.put("minInclusive", minInclusive);
        if (maxInclusive.hasError())
            errorAttributes.put("maxInclusive", maxInclusive);
        if (minExclusive.hasError())
            errorAttributes.put("minExclusive", minExclusive);
        if (maxExclusive.hasError())
            errorAttributes.put("maxExclusive", maxExclusive);
        if (pattern.hasError())
            errorAttributes.put("pattern", pattern);
        if (enumeration.hasError())
            errorAttributes.put("enumeration", enumeration);
        if (maxExternalLength.hasError())
            errorAttributes.put("maxExternalLength", maxExternalLength);
        if (format.hasError())
            errorAttributes.put("format", format);
        if (uppercase.hasError())
            errorAttributes.put("uppercase", uppercase);
        if (readOnly.hasError())
            errorAttributes.put("readOnly", readOnly);
        if (translateFlag.hasError())
            errorAttributes.put("translateFlag", translateFlag);
        if (defaultValue.hasError())
            errorAttributes.put("defaultValue", defaultValue);
        if (jdbcTypeName.hasError())
            errorAttributes.put("jdbcTypeName", jdbcTypeName);
        if (dbDefault.hasError())
            errorAttributes.put("dbDefault", dbDefault);
        // Text problems are gathered in mdoTexts by DtHelper.check. An error there fails the type,
        // while a warning only lands in warningAttributes.
        if (mdoTexts.hasError())
            errorAttributes.put("mdoTexts", mdoTexts);

        if (mdoTexts.hasWarning())
            warningAttributes.put("mdoTexts", mdoTexts);

        // Returns false if errorAttributes holds anything, including entries recorded for earlier
        // types of the chain, since the map is never cleared.
        if (errorAttributes.isEmpty())
            return true;

        return false;
    }

    /**
    * Does the global check (with predecessors) and sets the errors.
    * @param currentType SimpleType
    * @return boolean
    */
    private boolean globalCheck(com.sap.ide.metamodel.dictionary.datatype.DtSimpleType currentType) {
        String simpleTypeName = currentType.getName();
        String builtInTypeName = currentType.getBuiltInType();
        currentType.getBaseTypeName();

        // Same first rule as in localCheck: a type with neither a built-in type nor a base type
        // fails immediately.
        if ((builtInTypeName == null) && (!currentType.hasBaseType())) {
            builtInType.setHasError(simpleTypeName);
            builtInType.setErrorText(MsgHandler.get(NO_BUILT_IN_OR_BASETYPE, LOCALE));
            errorAttributes.put("builtInType", this.builtInType);
            return false;
        } else if (builtInTypeName == null) {
            // An inherited built-in type must be supported. A declared one is not validated here,
            // because localCheck does that for the requested type.
            builtInTypeName = builtInType.getStringValue();
            if (!(DtTypeInfo.getBuiltInTypes().contains(builtInTypeName))) {
                builtInType.setHasError(simpleTypeName);
                String param = builtInTypeName;
                if (builtInTypeName == null) {
                    param = "";
                }
                builtInType.setErrorText(
                    MsgHandler.get(BUILT_IN_NOT_SUPPORTED, new Object[] { param }, LOCALE));
                errorAttributes.put("builtInType", this.builtInType);
                return false;
            }
        }

        if (builtInTypeName != builtInType.getStringValue()) {
            builtInType.setHasError(simpleTypeName);
            builtInType.setErrorText(
                MsgHandler.get(
                    BUILT_IN_TYPE_CANT_BE_CHANGED,
                    new Object[] { builtInType.getStringValue()},
                    LOCALE));
        }

        com.sap.ide.metamodel.dictionary.datatype.DtSchemaType schema = currentType.getSchemaType();
        if (schema != null) {
            // Length rules apply only to string and binary built-in types. The type's own values
            // are compared with the merged ancestor values, and an own value of zero counts as
            // unset and is always accepted.
            if (builtInTypeName.equalsIgnoreCase("string") || builtInTypeName.equalsIgnoreCase("binary")) {
                int len = schema.getLength();
                int minLen = schema.getMinLength();
                int maxLen = schema.getMaxLength();

                // CHECK the length values (string-property 'length'), ('minLength', 'maxLength')
                //  they may only be enlarged, shortened is not allowed
                if ((length.getIntValue() > 0)
                    && ((len <= 0) || ((len != length.getIntValue())))
                    && (len != 0)) {

                    // A fixed length is frozen once an ancestor sets it, so any non-zero different
                    // own value fails. Example: inherited 10 with own 12 or -1 gives an error; own
                    // 0 or 10 is accepted.
                    length.setHasError(simpleTypeName);
                    length.setErrorText(MsgHandler.get(LENGTH_CANT_BE_CHANGED, new Object[] { "length" }, LOCALE));
                }
                if ((minLength.getIntValue() > 0)
                    && ((minLen <= 0) || ((minLen < minLength.getIntValue())))
                    && (minLen != 0)) {
                    // Example: inherited minLength 5 with own 3 or -1 gives an error; own 8 or 0
                    // is accepted.
                    minLength.setHasError(simpleTypeName);
                    minLength.setErrorText(MsgHandler.get(MIN_LENGTH_CAN_BE_ONLY_ENLARGED, LOCALE));
                }
                if ((maxLength.getIntValue() > 0)
                    && ((maxLen <= 0) || (maxLen > maxLength.getIntValue()))
                    && maxLen != 0) {
                    // Example: inherited maxLength 20 with own 25 or -1 gives an error; own 15 or
                    // 0 is accepted.
                    maxLength.setHasError(simpleTypeName);
                    maxLength.setErrorText(MsgHandler.get(MAX_LENGTH_CAN_BE_ONLY_ENLARGED, LOCALE));
                }
                // and only the 'length' or at minimum and maximum 'length' values may be set
                if (minLen > 0 && length.getIntValue() > 0) {
                    // Fixed length and min/max length exclude each other across the chain. A new
                    // min or max length fails when an ancestor fixed the length, and a new fixed
                    // length fails when an ancestor set a min or max length.
                    minLength.setHasError(simpleTypeName);
                    minLength.setErrorText(MsgHandler.get(LENGTH_ALREADY_CHOSEN, new Object[] { "minLength" }, LOCALE));
                }
                if (maxLen > 0 && length.getIntValue() > 0) {

                    maxLength.setHasError(simpleTypeName);
                    maxLength.setErrorText(MsgHandler.get(LENGTH_ALREADY_CHOSEN, new Object[] { "maxLength" }, LOCALE));
                }
                if (len > 0 && (minLength.getIntValue() > 0 || maxLength.getIntValue() > 0)) {
                    length.setHasError(simpleTypeName);
                    length.setErrorText(MsgHandler.get(LENGTH_AGAINST_MIN_MAX_LENGTH, LOCALE));
                }
            }

            // The type's own raw borders, which may be null, passed to the decimal-format checks
            // with the inherited digit counts.
            String minIncl = schema.getMinInclusive();
            String maxIncl = schema.getMaxInclusive();
            String minExcl = schema.getMinExclusive();
            String maxExcl = schema.getMaxExclusive();

            // CHECK for decimal
            // - 'totalDigits', 'fractionDigits' 

            if (builtInTypeName.equalsIgnoreCase("decimal")) {

                // Total digits are frozen once an inherited value is positive, so any non-zero
                // different own value fails. Example: inherited 10 with own 12 gives an error; own
                // 0 or 10 is accepted.
                if ((totalDigits.getIntValue() > 0)
                    & ((schema.getTotalDigits() != totalDigits.getIntValue())
                        & (schema.getTotalDigits() != 0))) {
                    totalDigits.setHasError(simpleTypeName);
                    totalDigits.setErrorText(MsgHandler.get(INTEGER_CANT_BE_CHANGED, LOCALE));
                }

                // The fraction rule is guarded by the inherited total digits being positive and
                // compares the own fraction with the inherited fraction. Example: inherited total
                // 10 and fraction 2 with own fraction 3 gives an error; own fraction 0 is
                // accepted.
                if ((totalDigits.getIntValue() > 0)
                    & ((schema.getFractionDigits() != fractionDigits.getIntValue())
                        & (schema.getFractionDigits() != 0))) {
                    fractionDigits.setHasError(simpleTypeName);
                    fractionDigits.setErrorText(MsgHandler.get(FRACTION_CANT_BE_CHANGED, LOCALE));
                }

                // CHECK the border values against the digits
                DtSimpleTypeChecker.checkDecimalFormat(
                    this.minInclusive,
                    minIncl,
                    totalDigits.getIntValue(),
                    fractionDigits.getIntValue(),
                    builtInTypeName,
                    simpleTypeName);
                DtSimpleTypeChecker.checkDecimalFormat(
                    this.maxInclusive,
                    maxIncl,
                    totalDigits.getIntValue(),
                    fractionDigits.getIntValue(),
                    builtInTypeName,
                    simpleTypeName);
                DtSimpleTypeChecker.checkDecimalFormat(
                    this.minExclusive,
                    minExcl,
                    totalDigits.getIntValue(),
                    fractionDigits.getIntValue(),
                    builtInTypeName,
                    simpleTypeName);
                DtSimpleTypeChecker.checkDecimalFormat(
                    this.maxExclusive,
                    maxExcl,
                    totalDigits.getIntValue(),
                    fractionDigits.getIntValue(),
                    builtInTypeName,
                    simpleTypeName);
            }

            // Each own border that is not blank after trimming is passed to the checker together
            // with the same inherited border and the attribute to flag. Unset borders are not
            // compared.
            if ((schema.getMinInclusive() != null) && !(schema.getMinInclusive().trim().equalsIgnoreCase("")))
                DtSimpleTypeChecker.checkMinInExclusive(
                    schema.getMinInclusive(),
                    minInclusive.getStringValue(),
                    minInclusive,
                    simpleTypeName,
                    builtInTypeName);
            if ((schema.getMinExclusive() != null) && !(schema.getMinExclusive().trim().equalsIgnoreCase("")))
                DtSimpleTypeChecker.checkMinInExclusive(
                    schema.getMinExclusive(),
                    minExclusive.getStringValue(),
                    minExclusive,
                    simpleTypeName,
                    builtInTypeName);
            if ((schema.getMaxInclusive() != null) && !(schema.getMaxInclusive().trim().equalsIgnoreCase("")))
                DtSimpleTypeChecker.checkMaxInExclusive(
                    schema.getMaxInclusive(),
                    maxInclusive.getStringValue(),
                    maxInclusive,
                    simpleTypeName,
                    builtInTypeName);
            if ((schema.getMaxExclusive() != null) && !(schema.getMaxExclusive().trim().equalsIgnoreCase("")))
                DtSimpleTypeChecker.checkMaxInExclusive(
                    schema.getMaxExclusive(),
                    maxExclusive.getStringValue(),
                    maxExclusive,
                    simpleTypeName,
                    builtInTypeName);
        }

        // CHECK the external representation values
        com.sap.ide.metamodel.dictionary.datatype.DtExternalRepresentation representation =
            currentType.getExternalRepresentation();

        if (representation != null) {
            // value 0 means: this property was not set in the model
            // value -1 means: any default value
            // other values: the length must not be greater than the predecessor's value
            if (representation.getMaxExternalLength() != 0
                && representation.getMaxExternalLength() != -1
                && maxExternalLength.getIntValue() != 0
                && representation.getMaxExternalLength() > maxExternalLength.getIntValue()) {

                // Example: with an inherited value of 20, own 30 gives an error, while own 15, 0
                // or -1 is accepted. Any own value is accepted when the inherited value is 0.
                maxExternalLength.setHasError(simpleTypeName);
                maxExternalLength.setErrorText(MsgHandler.get(MAX_EXTERNAL_ACCORDING_TO_PREDECESSOR, LOCALE));
            }
        }

        if (schema != null) {
            // Inherited enumeration values restrict the derived type: each own value must be a key
            // of the inherited map.
            DtEnumerationValue[] currentEnumValues = schema.getEnumerationValues();
            HashMap enumValues = enumeration.getEnumerationValues();
            // Runs only when the ancestors left a non-empty map. The first own value that is
            // missing records a single error and ends the loop.
            if (currentEnumValues != null && enumValues != null && !enumValues.isEmpty()) {
                // inherited enumeration values are fixed, so only these values are allowed

                String textValue = null;
                for (int i = 0; i < currentEnumValues.length; i++) {
                    if (!enumValues.containsKey(currentEnumValues[i].getValue())) {

                        enumeration.setHasError(simpleTypeName);
                        enumeration.setErrorText(
                            MsgHandler.get(
                                INVALID_FIXED_VALUE,
                                new Object[] { currentEnumValues[i].getValue()},
                                LOCALE));
                        break;
                    }
                }
            }
        }

        // now put all attributes with errors into an array
        if (length.hasError())
            errorAttributes.put("length", length);
        if (minLength.hasError())
            errorAttributes.put("minLength", minLength);
        if (maxLength.hasError())
            errorAttributes.put("maxLength", maxLength);
        if (totalDigits.hasError())
            errorAttributes.put("totalDigits", totalDigits);
        if (fractionDigits.hasError())
            errorAttributes.put("fractionDigits", fractionDigits);
        if (minInclusive.hasError())
            errorAttributes.put("minInclusive", minInclusive);
        if (maxInclusive.hasError())
            errorAttributes.put("maxInclusive", maxInclusive);
        if (minExclusive.hasError())
            errorAttributes.put("minExclusive", minExclusive);
        if (maxExclusive.hasError())
            errorAttributes.put("maxExclusive", maxExclusive);
        if (pattern.hasError())
            errorAttributes.put("pattern", pattern);
        if (enumeration.hasError())
            errorAttributes.put("enumeration", enumeration);
        if (maxExternalLength.hasError())
            errorAttributes.put("maxExternalLength", maxExternalLength);
        if (format.hasError())
            errorAttributes.put("format", format);
        if (uppercase.hasError())
            errorAttributes.put("uppercase", uppercase);
        if (readOnly.hasError())
            errorAttributes.put("readOnly", readOnly);
        if (translateFlag.hasError())
            errorAttributes.put("translateFlag", translateFlag);
        if (defaultValue.hasError())
            errorAttributes.put("defaultValue", defaultValue);

        if (jdbcTypeName.hasError())
            errorAttributes.put("jdbcTypeName", jdbcTypeName);
        if (dbDefault.hasError())
            errorAttributes.put("dbDefault", dbDefault);

        // Same result rule as in localCheck: any entry in errorAttributes, from this step or an
        // earlier one, makes the result false.
        if (errorAttributes.isEmpty())
            return true;

        return false;
    }

    /**
     * Does the check and adds one type at a time.
     * @param currentTyp DtSimpleType
     */
    private void add(DtSimpleType currentTyp) {
        // Passes the currentType field rather than the parameter. expand assigns that field to the
        // same object just before calling, so both refer to the requested type.
        add(currentType, true);
    }

    /**
     * Does the check and adds one type at a time.
     * @param currentType DtSimpleType
     * @param localCheck If true, a localCheck is performed.
     */
    private void add(com.sap.ide.metamodel.dictionary.datatype.DtSimpleType currentType, boolean localCheck) {
        // if checking is allowed do it
        if (check) {
            // check the currentType to get no errors
            boolean localCheckResult = true;
            // The checks run before this type's values are merged, so they compare its own
            // settings against the ancestors' merged state. With check off nothing is checked, and
            // expanded is forced true at the end.
            if (localCheck)
                localCheckResult = localCheck(currentType);
            boolean globalCheckResult = globalCheck(currentType);
            // Overwritten on every step, so only the latest step decides, and expand stops the
            // replay at the first false.
            expanded = (localCheckResult && globalCheckResult);
        }

        // After expand these are the base type name and prefix of the last processed type, which
        // toString prints.
        baseTypePrefix = currentType.getBaseTypePrefix();
        baseTypeName = currentType.getBaseTypeName();

        currentType.getBuiltInType();
        // Only a declared built-in type overwrites the merged one; a null keeps the inherited
        // value.
        if (currentType.getBuiltInType() != null) {
            builtInType.setValue(currentType.getBuiltInType());
        }

        //get the text pool to get all texts which are necessary
        this.txtPool = currentType.getTextPool();
        // The available languages of this type's text pool drive the per-language texts collected
        // below for enumeration values and for the labels.
        String[] languages = txtPool.getAvailableLanguages();
        String stringValue = null;
        int numValue = 0;
        BooleanEnum boolValue = null;

        com.sap.ide.metamodel.dictionary.datatype.DtSchemaType schemaType = currentType.getSchemaType();
        if (schemaType != null) {
            // A value of -1 resets the merged length to 0, clearing an inherited value; 0 keeps
            // the inherited one; anything else replaces it. Example: base length 10 with derived 0
            // gives 10, derived -1 gives 0, derived 20 gives 20. The digit counts and
            // maxExternalLength follow the same rule.
            numValue = currentType.getSchemaType().getLength();
            if (numValue == -1) { // only check for -1, 0 means that the value was not set explicitly in model
                this.length.setValue(0);
            } else if (numValue != 0) {
                this.length.setValue(numValue);
            }

            numValue = currentType.getSchemaType().getMinLength();
            if (numValue == -1) {
                this.minLength.setValue(0);
            } else if (numValue != 0) {
                this.minLength.setValue(numValue);
            }

            numValue = currentType.getSchemaType().getMaxLength();
            if (numValue == -1) {
                this.maxLength.setValue(0);
            } else if (numValue != 0) {
                this.maxLength.setValue(numValue);
            }
        }

        if (schemaType != null) {
            // Borders and pattern replace the inherited value whenever they are not null, so an
            // empty string also replaces it.
            stringValue = currentType.getSchemaType().getMinInclusive();
            if (stringValue != null) {
                this.minInclusive.setValue(stringValue);
            }
            stringValue = currentType.getSchemaType().getMaxInclusive();
            if (stringValue != null) {
                this.maxInclusive.setValue(stringValue);
            }
            stringValue = currentType.getSchemaType().getMinExclusive();
            if (stringValue != null) {
                this.minExclusive.setValue(stringValue);
            }
            stringValue = currentType.getSchemaType().getMaxExclusive();
            if (stringValue != null) {
                this.maxExclusive.setValue(stringValue);
            }
            numValue = currentType.getSchemaType().getTotalDigits();
            if (numValue == -1) {
                this.totalDigits.setValue(0);
            } else if (numValue != 0) {
                this.totalDigits.setValue(numValue);
            }

            numValue = currentType.getSchemaType().getFractionDigits();
            if (numValue == -1) {
                this.fractionDigits.setValue(0);
            } else if (numValue != 0) {
                this.fractionDigits.setValue(numValue);
            }
            stringValue = currentType.getSchemaType().getPattern();
            if (stringValue != null) {
                this.pattern.setValue(stringValue);
            }

            com.sap.ide.metamodel.dictionary.datatype.DtEnumerationValue[] currentEnumValues =
                currentType.getSchemaType().getEnumerationValues();
            // the part from the enumeration sub-element must be taken to get the texts
            if (currentEnumValues != null && currentEnumValues.length > 0) {
                // A declared enumeration replaces the inherited list as a whole. Values are not
                // merged with the ancestor's, so a derived type lists its full set.
                enumValues = new ArrayList();
                String textValue = null; // text for a specific enumeration value

                for (int i = 0; i < currentEnumValues.length; i++) {
                    // A value that is null is skipped and adds no entry.
                    stringValue = currentEnumValues[i].getValue();
                    // if it is not set, we have no relevant information
                    if (stringValue != null) {
                        enumValueTexts = new HashMap();
                        // take the masterlanguage text and the others
                        textValue = currentEnumValues[i].getDescription();
                        // A missing text becomes an empty string, so every entry has a text for
                        // the empty key and for each available language.
                        if (textValue == null)
                            textValue = "";
                        enumValueTexts.put("", textValue);

                        for (int j = 0; j < languages.length; j++) {
                            textValue = currentEnumValues[i].getDescription(languages[j]);
                            if (textValue == null) {
                                textValue = "";
                            }
                            enumValueTexts.put(languages[j], textValue);
                        } // building the language/texts hashmap for the current enumValue
                        enumValues.add(new DtEnumerationValueExpanded(stringValue, enumValueTexts));
                        // building the enumValues list
                    } // no value inherited => no add
                } // loop over all enumeration values
                // Repoints the enumeration attribute to the new list. Later reads, including
                // globalCheck for the next type, see these values.
                enumeration.setEnumerationValuesAsList(enumValues);
            } // enumValues selected
        } // schema values

        com.sap.ide.metamodel.dictionary.datatype.DtExternalRepresentation extRepresentation =
            currentType.getExternalRepresentation();
        // Same merging rules as the schema part: non-null strings and TRUE or FALSE replace
        // inherited values, null or any other BooleanEnum keeps them, and -1 resets
        // maxExternalLength to 0.
        if (extRepresentation != null) {
            stringValue = extRepresentation.getFormat();
            if (stringValue != null)
                this.format.setValue(stringValue);

            boolValue = extRepresentation.getUppercase();
            if (boolValue == BooleanEnum.TRUE)
                this.uppercase.setValue(true);
            else if (boolValue == BooleanEnum.FALSE)
                this.uppercase.setValue(false);

            boolValue = extRepresentation.getReadOnly();
            if (boolValue == BooleanEnum.TRUE)
                this.readOnly.setValue(true);
            else if (boolValue == BooleanEnum.FALSE)
                this.readOnly.setValue(false);

            numValue = extRepresentation.getMaxExternalLength();
            if (numValue == -1) {
                this.maxExternalLength.setValue(0);
            } else if (numValue != 0) {
                this.maxExternalLength.setValue(numValue);
            }

            stringValue = extRepresentation.getDefaultValue();
            if (stringValue != null)
                this.defaultValue.setValue(stringValue);

            boolValue = extRepresentation.getTranslateFlag();
            if (boolValue == BooleanEnum.TRUE)
                this.translateFlag.setValue(true);
            else if (boolValue == BooleanEnum.FALSE)
                this.translateFlag.setValue(false);
            // Set by any type in the chain that has an external representation, not only by the
            // requested one.
            this.externalRepresentationExists = true;
        } //external Representation values

        com.sap.ide.metamodel.dictionary.datatype.DtDbProperty dbProperty = currentType.getDbProperty();
        if (dbProperty != null) {
            stringValue = dbProperty.getJdbcTypeName();
            if (stringValue != null)
                this.jdbcTypeName.setValue(stringValue);
            // From here on stringValue holds the effective jdbc type name, the own one if declared
            // and otherwise the inherited one, for the CLOB/BLOB and BINARY decisions below.
            if (stringValue == null) { // fall back to the inherited jdbc type name
                stringValue = this.jdbcTypeName.getStringValue();
            }

            // The own notNull flag is applied first, so the CLOB/BLOB rule below can still force
            // it to false.
            boolValue = dbProperty.getNotNull();
            if (boolValue == BooleanEnum.TRUE)
                this.notNull.setValue(true);
            else if (boolValue == BooleanEnum.FALSE)
                this.notNull.setValue(false);
            // jdbc types like blob or clob have no default
            if (stringValue != null
                && (stringValue.equalsIgnoreCase("CLOB") || stringValue.equalsIgnoreCase("BLOB"))) {
                // jdbc type is blob or clob, a default value is not possible
                this.notNull.setValue(false);
            }

            String defaultValue = dbProperty.getDbDefault();
            // For BINARY the default is uppercased with Locale.ENGLISH so the result does not
            // depend on the JVM's default locale, while other types keep it as written. A null
            // default keeps the inherited one.
            if (stringValue.equalsIgnoreCase("BINARY")) { // the binary has to be all uppercase
                if (defaultValue != null) {
                    this.dbDefault.setValue(defaultValue.toUpperCase(Locale.ENGLISH));
                }
            } else {
                if (defaultValue != null) {
                    this.dbDefault.setValue(defaultValue);
                }
            }
            this.dbPropertyExists = true;

            // Type infos accumulate keyed by the database's string form, so a later type with the
            // same database replaces the earlier entry.
            com.sap.ide.metamodel.dictionary.datatype.DtDbTypeInfo[] currentTypeInfos = dbProperty.getTypeInfos();
            if (currentTypeInfos != null) {

                for (int i = 0; i < currentTypeInfos.length; i++) {
                    stringValue = currentTypeInfos[i].getDatabase().toString();
                    DtTypeInfoForDatabase typeInfoForDb = null;

                    if (stringValue != null) {
                        typeInfoForDb =
                            new DtTypeInfoForDatabase(
                                stringValue,
                                currentTypeInfos[i].getJdbcTypeName(),
                                currentTypeInfos[i].getDatabaseTypeName());
                        typeInfoValues.put(stringValue, typeInfoForDb);
                    }
                }
                // Set whenever the array is not null, even when it is empty.
                this.typeInfoExists = true;
                this.typeInfo.setEnumerationValues(this.typeInfoValues);
            }
        } // db-property values

        com.sap.ide.metamodel.dictionary.datatype.DtTextObject textObject = currentType.getTexts();
        if (textObject != null) {
            stringValue = textObject.getDescription();
            // Only texts the type defines itself are stored, and an inherited flag skips the text
            // so that the ancestor's entries stay. The text without a language goes under the
            // empty key, and each available language goes under its own key.
            if (!textObject.getDescriptionInherited() && stringValue != null) {
                this.descriptionValues.put("", stringValue);
            }
            stringValue = textObject.getFieldLabel();
            if (!textObject.getFieldLabelInherited() && stringValue != null) {
                this.fieldLabelValues.put("", stringValue);
            }
            stringValue = textObject.getColumnLabel();
            if (!textObject.getColumnLabelInherited() && stringValue != null) {
                this.columnLabelValues.put("", stringValue);
            }
            stringValue = textObject.getQuickInfo();
            if (!textObject.getQuickInfoInherited() && stringValue != null) {
                this.quickInfoValues.put("", stringValue);
            }
            // The locale is replaced whenever the type provides a non-null one.
            stringValue = textObject.getLocale();
            if (stringValue != null)
                this.locale.setValue(stringValue);

            for (int i = 0, upper = languages.length - 1; i <= upper; i++) {
                String language = languages[i];

                stringValue = textObject.getDescription(language);
                if (!textObject.getDescriptionInherited() && stringValue != null) {
                    this.descriptionValues.put(language, stringValue);
                }

                stringValue = textObject.getFieldLabel(language);
                if (!textObject.getFieldLabelInherited() && stringValue != null) {
                    this.fieldLabelValues.put(language, stringValue);
                }

                stringValue = textObject.getColumnLabel(language);
                if (!textObject.getColumnLabelInherited() && stringValue != null) {
                    this.columnLabelValues.put(language, stringValue);
                }

                stringValue = textObject.getQuickInfo(language);
                if (!textObject.getQuickInfoInherited() && stringValue != null) {
                    this.quickInfoValues.put(language, stringValue);
                }
            } // building of the language/text hashmap for the current simple type
            // The four maps are the same objects on every step, so these calls keep the attributes
            // pointing at the accumulated maps.
            this.description.setEnumerationValues(this.descriptionValues);
            this.fieldLabel.setEnumerationValues(this.fieldLabelValues);
            this.columnLabel.setEnumerationValues(this.columnLabelValues);
            this.quickInfo.setEnumerationValues(this.quickInfoValues);

        } // text-values

        com.sap.ide.metamodel.dictionary.datatype.DtHint[] hints = currentType.getHints();

        // Only a hint for java sets softwareLanguage and languageDataType, and a later java hint
        // overrides an earlier one. Hints for other languages are ignored but still mark
        // hintsExist.
        if (hints != null) {
            for (int i = 0; i < hints.length; i++) {
                stringValue = hints[i].getSoftwareLanguage();
                if (stringValue != null) {
                    if (stringValue.equalsIgnoreCase("java")) {
                        this.softwareLanguage.setValue(stringValue);
                        stringValue = hints[i].getLanguageDataType();
                        this.languageDataType.setValue(stringValue);
                    }
                }
                this.hintsExist = true;
            }
        } // hint values

        if (!check) {
            expanded = true; // if checking is off, 'expanded' is always set true !!!
        }
    }

    /**
     * Returns a constant empty string without reading any state.
     */
    public String getRawLanguage() {
        return "";
    }

    public String getTypeKind() {
        return typeKind;
    }

    public String getPrefix() {
        return typePrefix;
    }

    public String getName() {
        return typeName;
    }

    public String getBackendName() {
        return backendTypeName;
    }

    /**
     * These getters return the merged values after expand. A property that no type in the chain
     * set returns its initial default, and nothing is checked here.
     */
    public String getBuiltInType() {
        return builtInType.getStringValue();
    }

    public int getLength() {
        return length.getIntValue();
    }

    public int getMinLength() {
        return minLength.getIntValue();
    }

    public int getMaxLength() {
        return maxLength.getIntValue();
    }

    public String getMinInclusive() {
        return minInclusive.getStringValue();
    }

    public String getMaxInclusive() {
        return maxInclusive.getStringValue();
    }

    public String getMinExclusive() {
        return minExclusive.getStringValue();
    }

    public String getMaxExclusive() {
        return maxExclusive.getStringValue();
    }

    public int getTotalDigits() {
        return totalDigits.getIntValue();
    }

    public int getFractionDigits() {
        return fractionDigits.getIntValue();
    }

    public String getPattern() {
        return pattern.getStringValue();
    }

    public String getFormat() {
        return format.getStringValue();
    }

    public boolean getReadOnly() {
        return readOnly.getBooleanValue();
    }

    public boolean getTranslateFlag() {
        return translateFlag.getBooleanValue();
    }

    public boolean getUppercase() {
        return uppercase.getBooleanValue();
    }

    public int getMaxExternalLength() {
        return maxExternalLength.getIntValue();
    }

    public String getDefaultValue() {
        // For string types the trailing spaces of the merged default are removed through DtHelper;
        // other types return it unchanged.
        if (builtInType.getStringValue().equalsIgnoreCase("string")) {
            return DtHelper.removeTrailingSpaces(defaultValue.getStringValue());
        }
        return defaultValue.getStringValue();
    }

    public String getJdbcTypeName() {
        return jdbcTypeName.getStringValue();
    }

    public boolean getNotNull() {
        return notNull.getBooleanValue();
    }

    public String getDbDefault() {
        return dbDefault.getStringValue();
    }

    /**
     * Map from a database's string form to its DtTypeInfoForDatabase, merged over the chain.
     */
    public HashMap getTypeInfos() {
        return this.typeInfo.getEnumerationValues();
    }

    /**
     * Needs an expanded instance, because txtPool is set only by add and is the pool of the last
     * processed type.
     */
    public String getMasterLanguage() {
        return txtPool.getMasterLanguage();
    }

    /**
     * A missing language returns an empty string. The plain getter XML-escapes the text, the
     * ForResource variant uses property-file escaping, and the Raw variant returns it unescaped;
     * column label, quick info and field label follow the same pattern.
     */
    public String getDescription(String language) {
        String descr = (String) description.getEnumerationValues().get(language);
        if (descr == null)
            return "";
        return DtHelper.escapeXML(descr);
    }

    /**
     * Looks up the empty key, under which add stores the text fetched without a language.
     */
    public String getDescription() {
        return getDescription("");
    }

    public String getDescriptionForResource(String language) {
        String descr = (String) description.getEnumerationValues().get(language);
        if (descr == null)
            return "";
        return DtHelper.escapePropertyFileChar(descr);
    }

    public String getDescriptionRaw(String language) {
        String descr = (String) description.getEnumerationValues().get(language);
        if (descr == null)
            return "";
        return descr;
    }

    public String getColumnLabel(String language) {
        String label = (String) columnLabel.getEnumerationValues().get(language);
        if (label == null)
            return "";
        return DtHelper.escapeXML(label);
    }

    public String getColumnLabel() {
        return getColumnLabel("");
    }

    public String getColumnLabelForResource(String language) {
        String label = (String) columnLabel.getEnumerationValues().get(language);
        if (label == null)
            return "";
        return DtHelper.escapePropertyFileChar(label);
    }

    public String getColumnLabelRaw(String language) {
        String label = (String) columnLabel.getEnumerationValues().get(language);
        if (label == null)
            return "";
        return label;
    }

    public String getQuickInfo(String language) {
        String info = (String) quickInfo.getEnumerationValues().get(language);
        if (info == null)
            return "";
        return DtHelper.escapeXML(info);
    }

    public String getQuickInfo() {
        return getQuickInfo("");
    }

    public String getQuickInfoForResource(String language) {
        String info = (String) quickInfo.getEnumerationValues().get(language);
        if (info == null)
            return "";
        return DtHelper.escapePropertyFileChar(info);
    }

    public String getQuickInfoRaw(String language) {
        String label = (String) quickInfo.getEnumerationValues().get(language);
        if (label == null)
            return "";
        return label;
    }

    /**
     * Field label texts use the same lookup, empty-string fallback and escaping as the description
     * getters.
     */
    public String getFieldLabel(String language) {
        String label = (String) fieldLabel.getEnumerationValues().get(language);
        if (label == null)
            return "";
        return DtHelper.escapeXML(label);
    }

    public String getFieldLabel() {
        return getFieldLabel("");
    }

    public String getFieldLabelForResource(String language) {
        String label = (String) fieldLabel.getEnumerationValues().get(language);
        if (label == null)
            return "";
        return DtHelper.escapePropertyFileChar(label);
    }

    public String getFieldLabelRaw(String language) {
        String label = (String) fieldLabel.getEnumerationValues().get(language);
        if (label == null)
            return "";
        return label;
    }

    public String getLocale() {
        return locale.getStringValue();
    }

    public String getSoftwareLanguage() {
        return softwareLanguage.getStringValue();
    }

    public String getLanguageDataType() {
        return languageDataType.getStringValue();
    }

    /**
     * Builds a new list on each call, in stored order. Each entry pairs the value string,
     * XML-escaped for string types, with the XML-escaped and trimmed text for the language, or an
     * empty text when there is none.
     */
    public ArrayList getEnumerationValues(String language) {
        ArrayList enumEntries = enumeration.getEnumerationValuesAsList();
        ArrayList enumValuesPerLanguage = new ArrayList();
        String type = this.builtInType.getStringValue();
        Object enumValue = null;
        String enumValueString = null;
        DtEnumerationValueExpanded currEntry = null;

        for (int i = 0; i < enumEntries.size(); i++) {

            currEntry = (DtEnumerationValueExpanded) enumEntries.get(i);
            enumValueString = currEntry.getValue();
            if ("string".equalsIgnoreCase(type)) {
                enumValueString = DtHelper.escapeXML(enumValueString);
            } else if ("byte".equalsIgnoreCase(type)) {
                // For numeric types the value is parsed into a number object, and a value that is
                // not a valid number makes the constructor throw NumberFormatException. Byte
                // values are parsed as Short, and date, time or timestamp values that fail to
                // parse stay strings. The entry below is built from the string form.
                enumValue = new Short(enumValueString);
            } else if ("short".equalsIgnoreCase(type)) {
                enumValue = new Short(enumValueString);
            } else if ("integer".equalsIgnoreCase(type)) {
                enumValue = new Integer(enumValueString);
            } else if ("long".equalsIgnoreCase(type)) {
                enumValue = new Long(enumValueString);
            } else if ("float".equalsIgnoreCase(type)) {
                enumValue = new Float(enumValueString);
            } else if ("double".equalsIgnoreCase(type)) {
                enumValue = new Double(enumValueString);
            } else if ("decimal".equalsIgnoreCase(type)) {
                enumValue = new BigDecimal(enumValueString);
            } else if ("date".equalsIgnoreCase(type)) {
                try {
                    enumValue = DtHelper.getDateFormatter().parse(enumValueString);
                } catch (ParseException ex) {
                    enumValue = enumValueString;
                }
            } else if ("time".equalsIgnoreCase(type)) {
                try {
                    enumValue = DtHelper.getTimeFormatter().parse(enumValueString);
                } catch (ParseException ex) {
                    enumValue = enumValueString;
                }
            } else if ("timestamp".equalsIgnoreCase(type)) {
                try {
                    enumValue = DtHelper.getTimestampFormatter().parse(enumValueString);
                } catch (ParseException ex) {
                    enumValue = enumValueString;
                }
            } else { // booleans will not be converted
                enumValue = enumValueString;
            }

            String text = (String) currEntry.getTexts().get(language);
            if (text == null) {
                text = "";
            }

            enumValuesPerLanguage.add(
                new DtEnumerationValueExpanded(enumValueString, DtHelper.escapeXML(text.trim())));

        }
        return enumValuesPerLanguage;
    }

    /**
     * Uses the empty key, which holds the texts stored without a language.
     */
    public ArrayList getEnumerationValues() {
        return getEnumerationValues("");
    }

    /**
     * Pairs DtHelper.getIdentifier of each value with the original value, in stored order. The
     * language texts are not included.
     */
    public ArrayList getEnumerationValuesForClassGeneration() {
        ArrayList enumValues = new ArrayList();
        java.util.Iterator iter = this.enumeration.getEnumerationValuesAsList().iterator();

        DtEnumerationValueExpanded valueExp = null;
        String value = null;
        while (iter.hasNext()) {
            valueExp = (DtEnumerationValueExpanded) iter.next();
            value = DtHelper.getIdentifier(valueExp.getValue());
            enumValues.add(new DtEnumerationValueExpanded(value, valueExp.getValue()));
        }

        return enumValues;

    }

    /**
     * Keys and texts are property-file escaped; see getEnumerationValuesChooseEscaping.
     */
    public java.util.TreeMap getEnumerationValuesForResource(String language) {

        return getEnumerationValuesChooseEscaping(language, true);
    }

    /**
    * Returns the enumeration values without escaping
    */
    public java.util.TreeMap getEnumerationValuesRaw(String language) {
        return getEnumerationValuesChooseEscaping(language, false);
    }

    /**
     * The TreeMap sorts entries by the value string, so the order can differ from the declared
     * list, and two entries with the same string keep only the last text. Value strings are
     * escaped only for string types and only when escape is true, while texts are trimmed and
     * escaped whenever escape is true.
     */
    private java.util.TreeMap getEnumerationValuesChooseEscaping(String language, boolean escape) {
        ArrayList enumEntries = this.enumeration.getEnumerationValuesAsList();
        TreeMap enumValuesPerLanguage = new TreeMap();
        String type = this.builtInType.getStringValue();
        Object enumValue = null;
        String enumValueString = null;
        DtEnumerationValueExpanded currEntry = null;

        for (int i = 0; i < enumEntries.size(); i++) {
            currEntry = (DtEnumerationValueExpanded) enumEntries.get(i);
            enumValueString = currEntry.getValue();
            if ("string".equalsIgnoreCase(type)) {
                if (escape)
                    enumValueString = DtHelper.escapePropertyFileChar(enumValueString);
            } else if ("byte".equalsIgnoreCase(type)) {
                // Parsing mirrors getEnumerationValues, including NumberFormatException for
                // non-numeric values. The map keys are always the string form.
                enumValue = new Short(enumValueString);
            } else if ("short".equalsIgnoreCase(type)) {
                enumValue = new Short(enumValueString);
            } else if ("integer".equalsIgnoreCase(type)) {
                enumValue = new Integer(enumValueString);
            } else if ("long".equalsIgnoreCase(type)) {
                enumValue = new Long(enumValueString);
            } else if ("float".equalsIgnoreCase(type)) {
                enumValue = new Float(enumValueString);
            } else if ("double".equalsIgnoreCase(type)) {
                enumValue = new Double(enumValueString);
            } else if ("decimal".equalsIgnoreCase(type)) {
                enumValue = new BigDecimal(enumValueString);
            } else if ("date".equalsIgnoreCase(type)) {
                try {
                    enumValue = DtHelper.getDateFormatter().parse(enumValueString);
                } catch (ParseException ex) {
                    enumValue = enumValueString;
                }
            } else if ("time".equalsIgnoreCase(type)) {
                try {
                    enumValue = DtHelper.getTimeFormatter().parse(enumValueString);
                } catch (ParseException ex) {
                    enumValue = enumValueString;
                }
            } else if ("timestamp".equalsIgnoreCase(type)) {
                try {
                    enumValue = DtHelper.getTimestampFormatter().parse(enumValueString);
                } catch (ParseException ex) {
                    enumValue = enumValueString;
                }
            } else { // booleans will not be converted
                enumValue = enumValueString;
            }
            String text = (String) currEntry.getTexts().get(language);
            if (text == null) {
                text = "";
            }
            enumValuesPerLanguage.put(
                enumValueString,
                escape ? DtHelper.escapePropertyFileChar(text.trim()) : text.trim());

        }
        return enumValuesPerLanguage;
    }

    /** 
    * Prints the stack to the application.
    */
    protected void printlnStack() {
        // Because expand removes types as it replays them, this prints only the types left after
        // an early stop, top-most first.
        java.util.Iterator iter = this.stack.iterator();

        while (iter.hasNext()) {
            System.out.println(((DtSimpleType) iter.next()).getName());
        }
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    /**
     * Returns an empty list when expanded. Otherwise it gives a header line, then one line per
     * erroneous attribute joining its error texts with spaces; for example, key length with texts
     * T1 and T2 gives "length: T1 T2 ; ". The order follows HashMap and HashSet iteration and is
     * not fixed.
     */
    public ArrayList getErrorMessages() {
        ArrayList errMess = new ArrayList();
        if (this.expanded) {
            return errMess;
        } else {
            errMess.add("Simple type " + this.typePrefix + "." + this.typeName + "  is not generated \n");
        }
        String ttext = "";
        Set errs = this.errorAttributes.entrySet();
        Iterator it = errs.iterator();

        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            DtTypeAttribute attr = (DtTypeAttribute) entry.getValue();
            HashSet et = (HashSet) attr.getErrorTexts();
            Iterator iet = et.iterator();
            ttext = "";
            while (iet.hasNext()) {
                ttext = ttext + iet.next() + " ";
            }
            errMess.add(entry.getKey() + ": " + ttext + "; ");
        }
        return errMess;
    }

    /**
     * Only mdoTexts can appear here, since localCheck is the only place that fills
     * warningAttributes. Warnings are reported even when the type did not expand.
     */
    public ArrayList getWarningMessages() {
        ArrayList warningMess = new ArrayList();

        Set warnings = this.warningAttributes.entrySet();
        if (warnings.isEmpty()) {
            return warningMess;
        }

        warningMess.add("Simple type " + this.typePrefix + "." + this.typeName + "  is generated with warnings \n");

        String ttext = "";

        Iterator it = warnings.iterator();

        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            DtTypeAttribute attr = (DtTypeAttribute) entry.getValue();
            HashSet et = (HashSet) attr.getWarningTexts();
            Iterator iet = et.iterator();
            ttext = "";
            while (iet.hasNext()) {
                ttext = ttext + iet.next() + " ";
            }
            warningMess.add(entry.getKey() + ": " + ttext + "; ");
        }
        return warningMess;
    }

    /**
     * Always returns a new empty list.
     */
    public ArrayList getInfoMessages() {
        return new ArrayList();
    }

    @Override
    public String toString() {

        // Builds a multi-line dump of the merged values, grouped into schema, external
        // representation, database, texts and hints, followed by one line per enumeration value
        // with its text under the empty key.
        String s =
            this.typeKind + ": " + this.typePrefix + "." + this.typeName + "\n" + "\n";
        // The base type line is added only when both prefix and name are not null.
        if (this.baseTypePrefix != null && this.baseTypeName != null)
            s = s + "baseType:" + this.baseTypePrefix + "." + this.baseTypeName + "\n";
        s =
            s
                + "Schema-Information: "
                + "\n"
                + "   builtInType    : "
                + this.builtInType.getStringValue()
                + "\n"
                + "   length         : "
                + this.length.getIntValue()
                + "\n"
                + "   minLength      : "
                + this.minLength.getIntValue()
                + "\n"
                + "   maxLength      : "
                + this.maxLength.getIntValue()
                + "\n"
                + "   minInclusive   : "
                + this.minInclusive.getStringValue()
                + "\n"
                + "   maxInclusive   : "
                + this.maxInclusive.getStringValue()
                + "\n"
                + "   minExclusive   : "
                + this.minExclusive.getStringValue()
                + "\n"
                + "   maxExclusive   : "
                + this.maxExclusive.getStringValue()
                + "\n"
                + "   totalDigits    : "
                + this.totalDigits.getIntValue()
                + "\n"
                + "   fractionDigits : "
                + this.fractionDigits.getIntValue()
                + "\n"
                + "   pattern        : "
                + this.pattern.getStringValue()
                + "\n"
                + "ExternalRepresentation:"
                + "\n"
                + "   format           :"
                + this.format.getStringValue()
                + "\n"
                + "   uppercase        :"
                + this.uppercase.getBooleanValue()
                + "\n"
                + "   translateFlag    :"
                + this.translateFlag.getBooleanValue()
                + "\n"
                + "   readOnly         :"
                + this.readOnly.getBooleanValue()
                + "\n"
                + "   maxExternalLength:"
                + this.maxExternalLength.getIntValue()
                + "\n"
                + "   defaultValue     :"
                + this.defaultValue.getStringValue()
                + "\n"
                + "DbProperty:"
                + "\n"
                + "   jdbcType :"
                + this.jdbcTypeName.getStringValue()
                + "\n"
                + "   notNull  :"
                + this.notNull.getBooleanValue()
                + "\n"
                + "   dbDefault:"
                + this.dbDefault.getStringValue()
                + "\n"
                + "Texts:"
                + "\n"
                + "   description:"
                + this.description.getStringValue()
                + "\n"
                + "   fieldLabel :"
                + this.fieldLabel.getStringValue()
                + "\n"
                + "   columnLabel:"
                + this.columnLabel.getStringValue()
                + "\n"
                + "   quickInfo  :"
                + this.quickInfo.getStringValue()
                + "\n"
                + "   locale     :"
                + this.locale.getStringValue()
                + "\n"
                + "Hints:"
                + "\n"
                + "   softwareLanguage:"
                + this.softwareLanguage.getStringValue()
                + "\n"
                + "   languageDatatype:"
                + this.languageDataType.getStringValue()
                + "\n"
                + "Enumeration:"
                + "\n";

        ArrayList enumValues = this.enumeration.getEnumerationValuesAsList();
        String key = "";
        String value = "";

        // Each enumeration line is the value, a space and the text stored without a language,
        // which prints as null when the entry lacks that key.
        if (!enumValues.isEmpty()) {
            for (int i = 0; i < enumValues.size(); i++) {
                DtEnumerationValueExpanded enumEntry = (DtEnumerationValueExpanded) enumValues.get(i);
                key = enumEntry.getValue();
                value = value + key + " " + enumEntry.getTexts().get("") + "\n";
            }
        }
        return s + value;
    }

    /**
     * True when the merged enumeration list has at least one entry, whether declared by the
     * requested type or inherited.
     */
    public boolean getEnumerationExists() {
        if (enumeration.getEnumerationValuesAsList() != null
            && !enumeration.getEnumerationValuesAsList().isEmpty())
            return true;
        else
            return false;
    }

    /**
     * True as soon as any schema constraint has an effective value: a positive length or digit
     * count, or a border or pattern that is not blank after trimming. Enumeration values do not
     * count.
     */
    public boolean getSchemaTypeExists() {

        String stringValue;

        if (this.length.getIntValue() > 0)
            return true;
        if (this.minLength.getIntValue() > 0)
            return true;
        if (this.maxLength.getIntValue() > 0)
            return true;

        stringValue = minInclusive.getStringValue();
        if ((stringValue != null) && !(stringValue.trim().equalsIgnoreCase("")))
            return true;
        stringValue = maxInclusive.getStringValue();
        if ((stringValue != null) && !(stringValue.trim().equalsIgnoreCase("")))
            return true;
        stringValue = minExclusive.getStringValue();
        if ((stringValue != null) && !(stringValue.trim().equalsIgnoreCase("")))
            return true;
        stringValue = maxExclusive.getStringValue();
        if ((stringValue != null) && !(stringValue.trim().equalsIgnoreCase("")))
            return true;
        if (this.totalDigits.getIntValue() > 0)
            return true;
        if (this.fractionDigits.getIntValue() > 0)
            return true;
        stringValue = pattern.getStringValue();
        if ((stringValue != null) && !(stringValue.trim().equalsIgnoreCase("")))
            return true;

        return false;
    }

    /**
     * True if any type in the chain had a database part, even if all its values were unset.
     */
    public boolean getDbPropertyExists() {
        return this.dbPropertyExists;
    }

    public boolean getTypeInfoExists() {
        return this.typeInfoExists;
    }

    public boolean getExternalRepresentationExists() {
        return this.externalRepresentationExists;
    }

    /**
     * Also set by setNoInheritedProperties when it creates a class hint.
     */
    public boolean getHintsExist() {
        return this.hintsExist;
    }

    /**
     * True if any of the four text maps has an entry in any language, including the entry stored
     * without a language.
     */
    public boolean getTextsExist() {
        HashMap textValues = null;
        textValues = description.getEnumerationValues();
        if (textValues != null && !textValues.isEmpty())
            return true;

        textValues = fieldLabel.getEnumerationValues();
        if (textValues != null && !textValues.isEmpty())
            return true;

        textValues = columnLabel.getEnumerationValues();
        if (textValues != null && !textValues.isEmpty())
            return true;

        textValues = quickInfo.getEnumerationValues();
        if (textValues != null && !textValues.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Only the description is consulted, and an entry holding an empty string counts as absent.
     */
    public boolean getTextsExist(String language) {
        String stringValue = null;
        stringValue = (String) description.getEnumerationValues().get(language);
        if ((stringValue != null) && !(stringValue.equalsIgnoreCase(""))) {
            return true;
        }
        return false;
    }

    /**
     * Reads the requested type itself and not its ancestors, so a class hint is never inherited.
     * It acts only when the merged built-in type is string and the technical info asks for a
     * class, and it then overrides any java hint merged from the chain.
     */
    private void setNoInheritedProperties(
        DtSimpleType simpleType,
        String builtInType) {
        if ((builtInType != null) && builtInType.equalsIgnoreCase("string")) {
            com.sap.ide.metamodel.dictionary.datatype.DtTechnicalInfo info = simpleType.getTechnicalInfo();
            if (info != null && info.getWithClass()) {
                this.softwareLanguage.setValue("java");
                String name = simpleType.getName();
                String packageName = simpleType.getPackage();
                if ((packageName != null) && !(packageName.equals("")))
                    packageName = packageName + ".";
                else
                    packageName = "";
                // The class name is the package plus a dot, then the type name with its first
                // letter uppercased using Locale.ENGLISH. Example: package a.b with name zipCode
                // gives a.b.ZipCode, and no package gives ZipCode. An empty name would make
                // substring(0, 1) throw.
                this.className =
                    packageName
                        + name.substring(0, 1).toUpperCase(Locale.ENGLISH)
                        + name.substring(1, name.length());
                this.languageDataType.setValue(this.className);
                this.hintsExist = true;
                this.classRepresentationExists = true;

            }

            return;
        }

    }

    /**
    * Returns a hashMap with the information about the class for a simple type.
    * @param simpleType SimpleType
    * @return java.util.HashMap
    */
    public static HashMap getHintInfo(DtSimpleType simpleType) {

        // Static and independent of expansion: any type with technical info gets a map from java
        // to its class name, built as in setNoInheritedProperties but without checking the
        // built-in type or the class flag. It returns null when there is no technical info.
        com.sap.ide.metamodel.dictionary.datatype.DtTechnicalInfo info = simpleType.getTechnicalInfo();
        if (info != null) {
            HashMap hints = new HashMap();
            String name = simpleType.getName();
            String packageName = simpleType.getPackage();
            if ((packageName != null) && !(packageName.equals("")))
                packageName = packageName + ".";
            else
                packageName = "";
            String className =
                packageName
                    + name.substring(0, 1).toUpperCase(Locale.ENGLISH)
                    + name.substring(1, name.length());
            hints.put("java", className);
            return hints;

        } else {
            return null;
        }

    }

    /**
     * Empty unless setNoInheritedProperties built a class name during expand.
     */
    public String getClassName() {
        return this.className;
    }

    public boolean getClassRepresentationExists() {
        return this.classRepresentationExists;
    }
} // End of class
