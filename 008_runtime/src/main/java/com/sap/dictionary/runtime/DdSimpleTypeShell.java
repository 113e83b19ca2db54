/*
 * Wraps a simple dictionary type and forwards each ISimpleType and formatting call to an inner
 * type that it loads lazily. Before each forward, getInnerType runs refresh. If the shell's
 * version is below the dictionary's, refresh either hands the work to the owning field shell or
 * reloads the type from the dictionary's provider, using the backend name and the broker's locale.
 * The three Object-valued format and parse methods first look for a conversion exit and route
 * through it when one is found. The other overloads go straight to the inner type.
 */
package com.sap.dictionary.runtime;

import com.sap.tc.logging.Location;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;
import com.sap.typeservices.impl.IFormattingType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Points to a DdSimpleType object
 */
public class DdSimpleTypeShell extends DdDataTypeShell implements ISimpleType, IFormattingType, DdConstants, Serializable {
  /**
   * Used only by refresh, to trace each provider lookup at info level.
   */
  private static final Location loc = Location.getLocation(DdSimpleTypeShell.class);
  /**
   * Transient, so it is not written when the shell is serialized. It is filled only through
   * setContent, from the three-argument constructor or from refresh.
   */
  private transient ISimpleType innerType = null;
  /**
   * When non-null, a stale shell is brought up to date by this field's refresh instead of by its
   * own provider lookup.
   */
  private DdFieldShell parent = null;

  /**
   * Installs the inner type and stamps the dictionary's current version, so the first getInnerType
   * call finds the shell current and does not reload.
   */
  public DdSimpleTypeShell(DdDictionary dictionary, ISimpleType outerType, ISimpleType innerType) throws DdException {
    super(dictionary, outerType);
    setContent(innerType);
    setVersion(getDictionary().getVersion());
  }

  /**
   * Leaves the inner type null until refresh loads it. That happens only once the shell's version
   * is below the dictionary's.
   */
  public DdSimpleTypeShell(DdDictionary dictionary, ISimpleType outerType) throws DdException {
    super(dictionary, outerType);
  }

  /**
   * Does not touch the version. Callers that need the shell marked current call setVersion
   * themselves, as the three-argument constructor does.
   */
  void setContent(ISimpleType innerType) {
    this.innerType = innerType;
  }

  private void refresh() {
    IDataType dataType = null;
    // Only a strictly lower version triggers a reload. An equal version keeps the cached inner
    // type.
    if (getVersion() < getDictionary().getVersion()) { // TODO: multithreading
      // With a parent, this method does no lookup of its own. The shell is still stamped with the
      // current version below.
      if (parent != null) // delegate the refresh to the parent field
        parent.refresh();
      else
        try {
          if (loc.beInfo())
            loc.infoT("search of {0} locale {1} provider {2}", new Object[] { getBackendName(), getBroker().getLocale(), getDictionary().getProvider() });
          // Looks the type up by backend name rather than display name, in the broker's locale, so
          // the inner type matches the locale currently in use.
          dataType = getDictionary().getProvider().getDataType(getBackendName(), getBroker().getLocale());
          // A null result also fails instanceof. So a missing type and a type of another kind both
          // end in TYPE_NOT_FOUND, reported under getName rather than the backend name used in the
          // lookup.
          if (!(dataType instanceof ISimpleType))
            throw new DdRuntimeException(ExType.TYPE_NOT_FOUND, DDIC_TYPE_DOES_NOT_EXIST, new Object[] { getName() });
          else {
            // Both this assignment and setContent store the same value; the second call is a
            // repeat.
            innerType = (ISimpleType) dataType;
            setContent(innerType);
          }
        }
        catch (DdException ex) {
          // Wraps the provider's checked DdException in an unchecked exception, so the many
          // forwarding methods need not declare it.
          throw new DdRuntimeException(ExType.TYPE_NOT_FOUND, ex, DDIC_TYPE_DOES_NOT_EXIST, new Object[] { getName() });
        }
      // Reached after either branch. When an exception is thrown, the version stays stale and the
      // next call tries the reload again.
      setVersion(getDictionary().getVersion());
    }
  }

  /**
   * Every forwarding method goes through here, so any of them can trigger a reload or throw
   * DdRuntimeException.
   */
  private ISimpleType getInnerType() {
    refresh();
    return innerType;
  }

  /**
   * Returns the refreshed inner type, not the shell itself.
   */
  public IDataType getInnerSuperType() {
    return getInnerType();
  }

  /**
   * Links this shell to the field that owns it. From then on refresh defers to that field.
   */
  void setField(DdFieldShell parent) {
    this.parent = parent;
  }

  DdFieldShell getField() {
    return parent;
  }

  public Class getAssociatedClass() {
    return getInnerType().getAssociatedClass();
  }

  public Class getAttributeClass() {
    return getInnerType().getAttributeClass();
  }

  // Implementation specific
  public ClassLoader getClassLoader() {
    // The cast assumes the inner type is a DdSimpleType; any other ISimpleType implementation
    // gives a ClassCastException.
    return ((DdSimpleType) getInnerType()).getClassLoader();
  }

  /**
   * Returns null for a null name, an empty name or "ALPHA", and also when the dictionary has no
   * exit under the name. For example, a name of "ALPHA" makes format(Object) fall through to the
   * inner type's own formatting.
   */
  private IConversionExit getCnvExit() {
    String cnvExitName = getConversionExitName();
    if (cnvExitName != null && !"".equals(cnvExitName) && !"ALPHA".equals(cnvExitName)) {
      IConversionExit cnvExit = getDictionary().getConversionExit(cnvExitName);
      if (cnvExit != null)
        return cnvExit;
    }
    return null;
  }

  // IFormattingType
  public IFormattingOptionDefinition[] getFormattingOptionDefinitions() {
    return getInnerType().getFormattingOptionDefinitions();
  }

  public IFormattingOptionDefinition getFormattingOptionDefinition(String name) {
    return getInnerType().getFormattingOptionDefinition(name);
  }

  /**
   * When an exit applies, it receives the value together with the refreshed inner type.
   */
  public String format(Object value) {
    IConversionExit cnvExit = getCnvExit();
    if (cnvExit != null)
      return cnvExit.format(value, getInnerType());
    else
      return getInnerType().format(value);
  }

  /**
   * On the exit path the option map is dropped; the exit sees only the value and the inner type.
   */
  public String format(Object value, Map<IFormattingOptionDefinition, Object> optionMap) {
    IConversionExit cnvExit = getCnvExit();
    if (cnvExit != null)
      return cnvExit.format(value, getInnerType());
    else
      return getInnerType().format(value, optionMap);
  }

  /**
   * On the exit path the option definition and its value are dropped, as in the map overload.
   */
  public String format(Object value, IFormattingOptionDefinition optionDefinition, Object optionValue) {
    IConversionExit cnvExit = getCnvExit();
    if (cnvExit != null)
      return cnvExit.format(value, getInnerType());
    else
      return getInnerType().format(value, optionDefinition, optionValue);
  }

  // IFormattingType primitives
  public String format(boolean value) {
    // The primitive overloads skip the conversion exit lookup entirely.
    return getInnerType().format(value);
  }

  public String format(byte value) {
    return getInnerType().format(value);
  }

  public String format(double value) {
    return getInnerType().format(value);
  }

  public String format(float value) {
    return getInnerType().format(value);
  }

  public String format(int value) {
    return getInnerType().format(value);
  }

  public String format(long value) {
    return getInnerType().format(value);
  }

  public String format(short value) {
    return getInnerType().format(value);
  }

  public String formatOfDefaultValue() {
    return getInnerType().formatOfDefaultValue();
  }

  public String getFormatTemplate() {
    return getInnerType().getFormatTemplate();
  }

  /**
   * Mirrors format(Object): an exit, when present, parses the string against the inner type.
   */
  public Object parse(String string) throws ParseException {
    IConversionExit cnvExit = getCnvExit();
    if (cnvExit != null)
      return cnvExit.parse(string, getInnerType());
    else
      return getInnerType().parse(string);
  }

  /**
   * On the exit path the option map is not passed on.
   */
  public Object parse(String string, Map<IFormattingOptionDefinition, Object> optionMap) throws ParseException {
    IConversionExit cnvExit = getCnvExit();
    if (cnvExit != null)
      return cnvExit.parse(string, getInnerType());
    else
      return getInnerType().parse(string, optionMap);
  }

  /**
   * On the exit path the option definition and value are not passed on.
   */
  public Object parse(String string, IFormattingOptionDefinition optionDefinition, Object optionValue) throws ParseException {
    IConversionExit cnvExit = getCnvExit();
    if (cnvExit != null)
      return cnvExit.parse(string, getInnerType());
    else
      return getInnerType().parse(string, optionDefinition, optionValue);
  }

  // IFormattingType primitives
  public boolean parseBoolean(String string) throws ParseException {
    // The primitive parse methods skip the conversion exit, so results can differ from
    // parse(String) for a type that has an exit.
    return getInnerType().parseBoolean(string);
  }

  public Integer parseInteger(String string) throws ParseException {
    return getInnerType().parseInteger(string);
  }

  public byte parseByte(String string) throws ParseException {
    return getInnerType().parseByte(string);
  }

  public double parseDouble(String string) throws ParseException {
    return getInnerType().parseDouble(string);
  }

  public float parseFloat(String string) throws ParseException {
    return getInnerType().parseFloat(string);
  }

  public int parseInt(String string) throws ParseException {
    return getInnerType().parseInt(string);
  }

  public long parseLong(String string) throws ParseException {
    return getInnerType().parseLong(string);
  }

  public short parseShort(String string) throws ParseException {
    return getInnerType().parseShort(string);
  }

  // IFormattingType Utility methods
  public String toString(Object obj) {
    return getInnerType().toString(obj);
  }

  // IBaseType
  public Object valueOf(String stringValue) throws ParseException {
    // Forwards without a conversion exit, unlike parse.
    return getInnerType().valueOf(stringValue);
  }

  public boolean isValid(Object value) {
    return getInnerType().isValid(value);
  }

  /**
   * A DdCheckException from the inner type propagates unchanged.
   */
  public void checkValid(Object value) throws DdCheckException {
    getInnerType().checkValid(value);
  }

  public String getBuiltInType() {
    return getInnerType().getBuiltInType();
  }

  // ISimpleType
  public BuiltInTypeEnum getBuiltInTypeEnum() {
    return getInnerType().getBuiltInTypeEnum();
  }

  public BuiltInSubTypeEnum getBuiltInSubTypeEnum() {
    return getInnerType().getBuiltInSubTypeEnum();
  }

  public int getLength() {
    return getInnerType().getLength();
  }

  public int getMinLength() {
    return getInnerType().getMinLength();
  }

  public int getMaxLength() {
    return getInnerType().getMaxLength();
  }

  public int resolveLength() {
    return getInnerType().resolveLength();
  }

  public int getTotalDigits() {
    return getInnerType().getTotalDigits();
  }

  public int getFractionDigits() {
    return getInnerType().getFractionDigits();
  }

  public Object getMinInclusive() {
    return getInnerType().getMinInclusive();
  }

  public Object getMaxInclusive() {
    return getInnerType().getMaxInclusive();
  }

  public Object getMinExclusive() {
    return getInnerType().getMinExclusive();
  }

  public Object getMaxExclusive() {
    return getInnerType().getMaxExclusive();
  }

  public String getPattern() {
    return getInnerType().getPattern();
  }

  public boolean getReadOnly() {
    return getInnerType().getReadOnly();
  }

  public boolean getUppercase() {
    return getInnerType().getUppercase();
  }

  public boolean getTranslateFlag() {
    return getInnerType().getTranslateFlag();
  }

  public int getMaxExternalLength() {
    return getInnerType().getMaxExternalLength();
  }

  public Object getDefaultValue() {
    return getInnerType().getDefaultValue();
  }

  public String getFormat() {
    return getInnerType().getFormat();
  }

  /**
   * getCnvExit calls this method, so each Object-valued format or parse call runs getInnerType,
   * and with it the version check, at least twice.
   */
  public String getConversionExitName() {
    return ((DdSimpleType) getInnerType()).getConversionExitName();
  }

  public String getDescription() {
    return getInnerType().getDescription();
  }

  public String getFieldLabel() {
    return getInnerType().getFieldLabel();
  }

  public String getColumnLabel() {
    return getInnerType().getColumnLabel();
  }

  public String getQuickInfo() {
    return getInnerType().getQuickInfo();
  }

  public Set getEnumeration() {
    return getInnerType().getEnumeration();
  }

  public Map getEnumerationTexts() {
    return getInnerType().getEnumerationTexts();
  }

  public ITextServices getTextServices() {
    return getInnerType().getTextServices();
  }

  public ISimpleValueServices getSVServices() {
    return getInnerType().getSVServices();
  }

  public boolean hasSVService() {
    return getInnerType().hasSVService();
  }

  public boolean isNumeric() {
    return getInnerType().isNumeric();
  }

  /**
   * Calls getInnerType, so printing a stale shell can reload the type or throw DdRuntimeException.
   */
  public String toString() {
    return "SimpleTypeShell = " + getName() + "\n" + "backendName          : " + getBackendName() + "\n" + "innerType          : " + getInnerType() + "\n";
  }

  /**
   * The copy is made from the inner type as loaded at the moment of the call.
   */
  public ISimpleTypeModifiable cloneType() {
    return getInnerType().cloneType();
  }

  public ISimpleTypeModifiable cloneType(Locale newLocale) {
    return getInnerType().cloneType(newLocale);
  }

  /**
   * Java picks this overload at compile time for an argument declared as String. Such a call goes
   * straight to the inner type and never consults the conversion exit that format(Object) would
   * use.
   */
  public String format(String value) {
    return getInnerType().format(value);
  }

  public String format(Boolean value) {
    return getInnerType().format(value);
  }

  public String format(BigDecimal value) {
    return getInnerType().format(value);
  }

  public String format(BigInteger value) {
    return getInnerType().format(value);
  }

  public String format(Byte value) {
    return getInnerType().format(value);
  }

  public String format(Double value) {
    return getInnerType().format(value);
  }

  public String format(Float value) {
    return getInnerType().format(value);
  }

  public String format(Integer value) {
    return getInnerType().format(value);
  }

  public String format(Long value) {
    return getInnerType().format(value);
  }

  public String format(Short value) {
    return getInnerType().format(value);
  }

  public String format(Date value) {
    return getInnerType().format(value);
  }

  public String format(java.sql.Date value) {
    return getInnerType().format(value);
  }

  public String format(Time value) {
    return getInnerType().format(value);
  }

  public String format(Timestamp value) {
    return getInnerType().format(value);
  }

  /**
   * Unlike parse(String), this skips the conversion exit.
   */
  public String parseString(String value) throws ParseException {
    return getInnerType().parseString(value);
  }

  public Boolean parseBooleanObject(String value) throws ParseException {
    return getInnerType().parseBooleanObject(value);
  }

  public BigDecimal parseDecimal(String value) throws ParseException {
    return getInnerType().parseDecimal(value);
  }

  public BigInteger parseBigInteger(String value) throws ParseException {
    return getInnerType().parseBigInteger(value);
  }

  public Byte parseByteObject(String value) throws ParseException {
    return getInnerType().parseByteObject(value);
  }

  public Double parseDoubleObject(String value) throws ParseException {
    return getInnerType().parseDoubleObject(value);
  }

  public Float parseFloatObject(String value) throws ParseException {
    return getInnerType().parseFloatObject(value);
  }

  public Long parseLongObject(String value) throws ParseException {
    return getInnerType().parseLongObject(value);
  }

  public Short parseShortObject(String value) throws ParseException {
    return getInnerType().parseShortObject(value);
  }

  public Date parseUtilDate(String value) throws ParseException {
    return getInnerType().parseUtilDate(value);
  }

  public java.sql.Date parseDate(String value) throws ParseException {
    return getInnerType().parseDate(value);
  }

  public Time parseTime(String value) throws ParseException {
    return getInnerType().parseTime(value);
  }

  public Timestamp parseTimestamp(String value) throws ParseException {
    return getInnerType().parseTimestamp(value);
  }

  /**
   * Which isValid overload runs depends on the argument's static type. Every one of them forwards
   * directly to the matching inner overload.
   */
  public boolean isValid(boolean value) {
    return getInnerType().isValid(value);
  }

  public boolean isValid(int value) {
    return getInnerType().isValid(value);
  }

  public boolean isValid(double value) {
    return getInnerType().isValid(value);
  }

  public boolean isValid(String value) {
    return getInnerType().isValid(value);
  }

  public boolean isValid(java.sql.Date value) {
    return getInnerType().isValid(value);
  }

  public boolean isValid(Time value) {
    return getInnerType().isValid(value);
  }

  public boolean isValid(Timestamp value) {
    return getInnerType().isValid(value);
  }

  public boolean isValid(BigDecimal value) {
    return getInnerType().isValid(value);
  }

  public boolean isValid(Boolean value) {
    return getInnerType().isValid(value);
  }

  public boolean isValid(Integer value) {
    return getInnerType().isValid(value);
  }

  public boolean isValid(Double value) {
    return getInnerType().isValid(value);
  }

}
