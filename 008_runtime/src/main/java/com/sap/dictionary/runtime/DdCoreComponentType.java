package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.ICctContainer;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Base of the core component types (CCT): a value is a container (runtime.container) of
 * components, each with its own type. A subclass describes its components in constructorPart, one
 * row per component: { type, attribute class (Class or Class[]), component name, type name,
 * VISIBLE or INVISIBLE }.
 * <p>
 * Texts: in the text maps of parseComposed, the text of the whole value stands under the prefix
 * (locale independent under "#" + prefix) and the text of a component under its name (locale
 * independent under "#" + name); a component of a nested core component type under
 * "name.component". A whole text holds the texts of the visible components separated by blanks.
 * The option maps are keyed by the same paths.
 */
public abstract class DdCoreComponentType extends DdDataType
    implements ICoreComponentTypeModifiable, DdConstants, Serializable {

  public static final Boolean VISIBLE = Boolean.TRUE;
  public static final Boolean INVISIBLE = Boolean.FALSE;

  private ISimpleType contentType = null;
  private Class containerClass = null;
  private Object[][] typeInfo = null;
  private DdComponent[] components = new DdComponent[0];
  private Object[] allowedContentTypes = null;
  private BuiltInTypeEnum builtInTypeEnum = null;
  private transient ITextServices textServices = null;
  private transient ISimpleValueServices svServices = null;

  /**
   * @param containerTypeName name of the container class (e.g. "CctAmount"); the class itself is
   *        given to constructorPart
   */
  DdCoreComponentType(String name, ISimpleType content, String containerTypeName) {
    super(name, localeOf(content));
    this.contentType = content;
  }

  /** the content's locale, or the session locale marker if the content follows the session */
  private static Locale localeOf(ISimpleType content) {
    if (content == null)
      return null;
    return content.getTextLocale() != null ? SESSION_LOCALE : content.getLocale();
  }

  /**
   * Sets up the components from typeInfo (see the class comment) and the services; ts and svs may
   * be null. The content's attribute class must be one of column 2 or of the allowed content types.
   */
  void constructorPart(String name, String cctsType, Class containerClass, Object[][] typeInfo,
      ITextServices ts, ISimpleValueServices svs) throws DdException {
    this.containerClass = containerClass;
    this.typeInfo = typeInfo;
    this.textServices = ts;
    this.svServices = svs;
    builtInTypeEnum = BuiltInTypeEnum.valueOf("CCT_" + cctsType.toUpperCase(Locale.ENGLISH));
    components = new DdComponent[typeInfo.length];
    for (int i = 0; i < typeInfo.length; i++) {
      components[i] = new DdComponent((String) typeInfo[i][2], (IScalarType) typeInfo[i][0], this);
      if (CONTENT.equals(typeInfo[i][2]) && typeInfo[i][0] != null) {
        Object[] allowed = allowedContentTypes != null ? allowedContentTypes
            : typeInfo[i][1] instanceof Object[] ? (Object[]) typeInfo[i][1] : new Object[] { typeInfo[i][1] };
        Class attributeClass = ((IScalarType) typeInfo[i][0]).getAttributeClass();
        boolean found = false;
        for (int j = 0; j < allowed.length; j++)
          found |= allowed[j] == attributeClass;
        if (!found)
          throw new DdException(SIMPLE_TYPE_EXPECTED_WITH_CONTENT_TYPE,
              new Object[] { name, attributeClass == null ? null : attributeClass.getName() });
      }
    }
  }

  /** widens the attribute classes accepted for the content (before constructorPart) */
  void setAllowedContentTypes(Object[] classes) {
    allowedContentTypes = classes;
  }

  private Boolean visibility(String componentName) {
    for (int i = 0; i < components.length; i++)
      if (components[i].getComponentName().equals(componentName))
        return (Boolean) typeInfo[i][4];
    return INVISIBLE;
  }

  // ---------------------------------------------------------------- type information

  public ISimpleType getContentType() {
    return contentType;
  }

  public IComponent getContentComponent() {
    return getComponent(CONTENT);
  }

  public IComponent getComponent(String name) {
    for (int i = 0; i < components.length; i++)
      if (components[i].getComponentName().equals(name))
        return components[i];
    return null;
  }

  public String[] getComponentNames() {
    String[] names = new String[components.length];
    for (int i = 0; i < components.length; i++)
      names[i] = components[i].getComponentName();
    return names;
  }

  public Class getAssociatedClass() {
    return containerClass;
  }

  public Class getAttributeClass() {
    return getAssociatedClass();
  }

  public IDataProvider getProvider() {
    return contentType == null ? null : contentType.getProvider();
  }

  public BuiltInTypeEnum getBuiltInTypeEnum() {
    return builtInTypeEnum;
  }

  public BuiltInSubTypeEnum getBuiltInSubTypeEnum() {
    return null;
  }

  public String getBuiltInType() {
    return builtInTypeEnum.getName();
  }

  public boolean getReadOnly() {
    return false;
  }

  public Object getDefaultValue() {
    return null;
  }

  public boolean isSimpleType() {
    return false;
  }

  public boolean isStructure() {
    return false;
  }

  public boolean isCoreComponentType() {
    return true;
  }

  public IFormattingOptionDefinition[] getFormattingOptionDefinitions() {
    return DdFormattingOptionDefinition.getFormattingOptionDefinitions(getClass());
  }

  public IFormattingOptionDefinition getFormattingOptionDefinition(String name) {
    return DdFormattingOptionDefinition.getFormattingOptionDefinition(name, getClass());
  }

  /** length of the formatted value: the visible components and the blanks between them */
  public int resolveLength() {
    return resolveLengthInternal();
  }

  public int resolveLengthInternal() {
    int length = -1;
    for (int i = 0; i < components.length; i++)
      if (componentIsVisible(components[i], false, true, null))
        length += ((IScalarType) components[i].getType()).resolveLength() + 1;
    return Math.max(length, 0);
  }

  /**
   * The clone and its component types are modifiable and, if a locale is given, in that locale.
   */
  public ICoreComponentTypeModifiable cloneType(Locale locale) {
    DdCoreComponentType clone = (DdCoreComponentType) clone();
    clone.setModifyAllowed(true);
    if (locale != null)
      clone.setLocale(locale);
    clone.components = new DdComponent[components.length];
    for (int i = 0; i < components.length; i++) {
      IDataType type = components[i].getType();
      if (type instanceof ISimpleType)
        type = ((ISimpleType) type).cloneType(locale);
      else if (type instanceof ICoreComponentType)
        type = ((ICoreComponentType) type).cloneType(locale);
      clone.components[i] = new DdComponent(components[i].getComponentName(), (IScalarType) type, clone);
      if (type != null && components[i].getType() == contentType)
        clone.contentType = (ISimpleType) type;
    }
    return clone;
  }

  public ICoreComponentTypeModifiable cloneType() {
    return cloneType(null);
  }

  // ---------------------------------------------------------------- services

  public ITextServices getTextServices() {
    return textServices;
  }

  public synchronized ISimpleValueServices getSVServices() {
    return svServices;
  }

  public boolean hasSVService() {
    return getSVServices() != null;
  }

  boolean hasValueSet() {
    return hasSVService() && getSVServices().getValues() != null;
  }

  public synchronized void setSVServices(ISimpleValueServices svServices) {
    if (!isModifyAllowed())
      throw new UnsupportedOperationException();
    this.svServices = svServices;
  }

  public synchronized void resetSVServices() {
    if (!isModifyAllowed())
      throw new UnsupportedOperationException();
    svServices = null;
  }

  // ---------------------------------------------------------------- components

  /** default: a component with a type is visible if its row says so, or in the locale independent form */
  public boolean componentIsVisible(IComponent component, boolean localeIndependent,
      boolean isFirstLevelComponent, Map<IFormattingOptionDefinition, Object> options) {
    if (component == null || component.getType() == null)
      return false;
    return localeIndependent || VISIBLE.equals(visibility(component.getComponentName()));
  }

  boolean componentIsVirtual(String componentName) {
    return false;
  }

  /** options for the type of a component of a core component type; default: none */
  Map<IFormattingOptionDefinition, Object> convertToComponentTypeOptions(
      Map<IFormattingOptionDefinition, Object> thisTypeOptions, String componentName) {
    return null;
  }

  /**
   * The value of a component path ("a" or "a.b" through nested containers); the value itself for
   * an empty path.
   */
  public Object getComponentValue(Object value, String componentPath) {
    if (value == null)
      return null;
    if (StringUtil.isEmptyAfterTrim(componentPath))
      return value;
    String path = componentPath.trim();
    int dot = path.indexOf('.');
    String name = dot < 0 ? path : path.substring(0, dot);
    Object componentValue = ((ICctContainer) value).getComponentValue(name);
    if (dot < 0)
      return componentValue;
    IComponent component = getComponent(name);
    if (component != null && component.getType() instanceof ICoreComponentType)
      return ((ICoreComponentType) component.getType()).getComponentValue(componentValue, path.substring(dot + 1));
    return null;
  }

  /**
   * Builds the container from the component values in row order: null if all are null, else
   * through the container constructor whose parameters are the attribute classes of the rows.
   */
  Object getContainerValue(Object[] values) {
    boolean allNull = true;
    for (int i = 0; i < values.length; i++)
      allNull &= values[i] == null;
    if (allNull)
      return null;
    Class[] parameters = new Class[typeInfo.length];
    for (int i = 0; i < typeInfo.length; i++)
      parameters[i] = (Class) (typeInfo[i][1] instanceof Object[] ? ((Object[]) typeInfo[i][1])[0] : typeInfo[i][1]);
    try {
      Constructor constructor = containerClass.getConstructor(parameters);
      return constructor.newInstance(values);
    }
    catch (Exception e) {
      throw new DdRuntimeException(ExType.OTHER, e, CONTAINER_COULD_NOT_BE_CREATED,
          new Object[] { containerClass.getName() });
    }
  }

  // ---------------------------------------------------------------- parsing

  public Object parseComposed(Object oldValue, Map textMap) throws ParseException {
    return parseComposed(oldValue, textMap, null);
  }

  /** the maps given are not changed */
  public Object parseComposed(Object oldValue, Map<String, String> textMap,
      Map<String, Map<IFormattingOptionDefinition, Object>> options) throws ParseException {
    return parseComposed(oldValue, textMap == null ? null : new HashMap<String, String>(textMap),
        options == null ? null : new HashMap<String, Map<IFormattingOptionDefinition, Object>>(options), "");
  }

  /**
   * Takes the whole text (under prefix or "#" + prefix) apart with fillTextMap and parses each
   * component from its text; a component without text keeps its old value, a blank text clears
   * it. The text map may be changed.
   */
  Object parseComposed(Object oldValue, Map<String, String> textMap,
      Map<String, Map<IFormattingOptionDefinition, Object>> options, String prefix) throws ParseException {
    if (oldValue != null && oldValue.getClass() != getAssociatedClass())
      throw new DdParseException(ExType.PARSE_ERROR, WRONG_CONTAINER_CLASS, new Object[] { getAssociatedClass().getName() });
    if (textMap == null)
      return oldValue;
    ICctContainer old = (ICctContainer) oldValue;
    boolean localeIndependent = false;
    String completeText = textMap.remove(prefix);
    if (completeText == null) {
      completeText = textMap.remove("#" + prefix);
      localeIndependent = completeText != null;
    }
    if (completeText != null)
      fillTextMap(textMap, completeText, localeIndependent, options);

    Object[] values = new Object[components.length];
    for (int i = 0; i < components.length; i++) {
      String name = components[i].getComponentName();
      IScalarType type = (IScalarType) components[i].getType();
      if (type instanceof ICoreComponentType) {
        values[i] = parseComponent(old, textMap, name, "#" + name, type, options, prefix);
        continue;
      }
      String text = textMap.get(name);
      boolean textIsLocaleIndependent = false;
      if (text == null) {
        text = textMap.get("#" + name);
        textIsLocaleIndependent = text != null;
      }
      if (text == null || type == null)
        values[i] = old == null ? null : old.getComponentValue(name);
      else if (text.trim().length() == 0)
        values[i] = null;
      else if (textIsLocaleIndependent)
        values[i] = valueOfViaSimpleType(text, type);
      else
        values[i] = parseViaSimpleType(text, name, type, options, prefix);
    }
    return getContainerValue(values);
  }

  /**
   * Parses a component of a core component type from its whole text (compName, or compNameLocInd
   * in locale independent form) and its component texts ("compName.x"); without any text the old
   * component value is kept.
   */
  Object parseComponent(ICctContainer old, Map<String, String> textMap, String compName,
      String compNameLocInd, IScalarType compType,
      Map<String, Map<IFormattingOptionDefinition, Object>> options, String prefix) throws ParseException {
    Object oldComponent = old == null ? null : old.getComponentValue(compName);
    if (compType == null)
      return oldComponent;
    String path = StringUtil.isEmpty(prefix) ? compName : prefix + "." + compName;
    Map<String, String> texts = new HashMap<String, String>();
    if (textMap.get(compName) != null)
      texts.put(path, textMap.get(compName));
    else if (textMap.get(compNameLocInd) != null)
      texts.put("#" + path, textMap.get(compNameLocInd));
    for (Map.Entry<String, String> entry : textMap.entrySet()) {
      if (entry.getKey().startsWith(compName + "."))
        texts.put(entry.getKey().substring(compName.length() + 1), entry.getValue());
      else if (entry.getKey().startsWith("#" + compName + "."))
        texts.put("#" + entry.getKey().substring(compName.length() + 2), entry.getValue());
    }
    if (texts.isEmpty())
      return oldComponent;
    Map<IFormattingOptionDefinition, Object> converted =
        convertToComponentTypeOptions(options == null ? null : options.get(prefix), compName);
    Map<String, Map<IFormattingOptionDefinition, Object>> componentOptions = null;
    if (converted != null) {
      componentOptions = new HashMap<String, Map<IFormattingOptionDefinition, Object>>();
      componentOptions.put(path, converted);
    }
    return ((DdCoreComponentType) compType).parseComposed(oldComponent, texts, componentOptions, path);
  }

  /**
   * Splits a whole text into the texts of the visible components (options under ""), in row
   * order. The locale independent form has one blank between the components (keys "#name");
   * otherwise a component takes as many blank-separated words as its type's format template
   * has (at least one). The last visible component takes the rest.
   */
  void fillTextMap(Map<String, String> textMap, String completeText, boolean localeIndependent,
      Map<String, Map<IFormattingOptionDefinition, Object>> options) throws ParseException {
    Map<IFormattingOptionDefinition, Object> typeOptions = options == null ? null : options.get("");
    List<IComponent> visible = new ArrayList<IComponent>();
    for (int i = 0; i < components.length; i++)
      if (componentIsVisible(components[i], localeIndependent, true, typeOptions))
        visible.add(components[i]);
    String[] words = localeIndependent ? completeText.split(" ", Math.max(visible.size(), 1))
        : completeText.trim().split("\\s+");
    for (int v = 0, w = 0; v < visible.size() && w < words.length; v++) {
      int end = localeIndependent ? w + 1 : words.length;
      if (!localeIndependent && v < visible.size() - 1) {
        IDataType type = visible.get(v).getType();
        String template = type instanceof ISimpleType ? ((ISimpleType) type).getFormatTemplate() : null;
        int count = StringUtil.isEmptyAfterTrim(template) ? 1 : template.trim().split("\\s+").length;
        end = Math.max(w + 1, Math.min(w + count, words.length - (visible.size() - 1 - v)));
      }
      StringBuffer text = new StringBuffer(words[w]);
      while (++w < end)
        text.append(' ').append(words[w]);
      textMap.put((localeIndependent ? "#" : "") + visible.get(v).getComponentName(), text.toString());
    }
  }

  Object parseViaSimpleType(String text, String componentKey, IScalarType type,
      Map<String, Map<IFormattingOptionDefinition, Object>> options, String prefix) throws ParseException {
    if (!(type instanceof ISimpleType))
      return type.valueOf(text);
    return ((ISimpleType) type).parse(text, options == null ? null : options.get(componentKey));
  }

  Object valueOfViaSimpleType(String text, IScalarType type) throws ParseException {
    return type.valueOf(text);
  }

  /** parses the locale independent form (as toString writes it) */
  public Object valueOf(String text) throws ParseException {
    Map<String, String> texts = new HashMap<String, String>();
    texts.put("#", text);
    return parseComposed(null, texts, null, "");
  }

  // ---------------------------------------------------------------- formatting

  public String format(Object value) {
    return formatComponent(value, "", true, null, false);
  }

  public String format(Object value, Map<IFormattingOptionDefinition, Object> options) {
    return formatComponent(value, "", true, options, false);
  }

  /** the locale independent form: the texts of the components separated by one blank */
  public String toString(Object value) {
    return format(value, true, null);
  }

  /**
   * The texts of the visible components joined with blanks; in the locale dependent form empty
   * texts are left out.
   */
  String format(Object value, boolean localeIndependent, Map<IFormattingOptionDefinition, Object> options) {
    if (value == null)
      return "";
    StringBuffer result = new StringBuffer();
    boolean first = true;
    for (int i = 0; i < components.length; i++) {
      if (!componentIsVisible(components[i], localeIndependent, true, options))
        continue;
      String text = formatComponent(value, components[i].getComponentName(), false, options, localeIndependent);
      if (!localeIndependent && text.length() == 0)
        continue;
      if (!first)
        result.append(' ');
      result.append(text);
      first = false;
    }
    return result.toString();
  }

  public String formatComponent(Object value, String componentName, boolean localeIndependent) {
    return formatComponent(value, componentName, true, null, localeIndependent);
  }

  public String formatComponent(Object value, String componentName,
      Map<IFormattingOptionDefinition, Object> options, boolean localeIndependent) {
    return formatComponent(value, componentName, true, options, localeIndependent);
  }

  /**
   * The text of a component path of the value; "" for the whole value (toString or format).
   */
  public String formatComponent(Object value, String componentPath, boolean isFirstLevelComponent,
      Map<IFormattingOptionDefinition, Object> options, boolean localeIndependent) {
    if (value == null || componentPath == null)
      return "";
    String path = componentPath.trim();
    if (path.length() == 0)
      return localeIndependent ? toString(value) : format(value, false, options);
    int dot = path.indexOf('.');
    String name = dot < 0 ? path : path.substring(0, dot);
    IComponent component = getComponent(name);
    if (component == null)
      throw new DdRuntimeException(ExType.OTHER, WRONG_OR_NO_COMPONENT_PATH, new Object[] { componentPath });
    Object componentValue = ((ICctContainer) value).getComponentValue(name);
    IScalarType type = (IScalarType) component.getType();
    if (type instanceof ICoreComponentType) {
      String rest = dot < 0 ? "" : path.substring(dot + 1);
      Map<IFormattingOptionDefinition, Object> converted = convertToComponentTypeOptions(options, name);
      return ((DdCoreComponentType) type).formatComponent(componentValue, rest, false, converted, localeIndependent);
    }
    if (componentValue == null || type == null)
      return "";
    return localeIndependent ? toStringViaSimpleType(componentValue, type)
        : formatViaSimpleType(componentValue, name, type, options);
  }

  String formatViaSimpleType(Object value, String componentKey, IScalarType type,
      Map<IFormattingOptionDefinition, Object> options) {
    return type.format(value, options);
  }

  String toStringViaSimpleType(Object value, IScalarType type) {
    return type.toString(value);
  }

  // ---------------------------------------------------------------- checks

  /**
   * The value must be of the container class; each component value is checked by its type, then
   * the value by the value services.
   */
  public void checkValid(Object value) throws DdCheckException {
    if (value == null)
      return;
    if (value.getClass() != getAssociatedClass())
      throw new DdCheckException(ExType.CHECK_ERROR, WRONG_DATA_FOR_CHECK,
          new Object[] { value.getClass().getName(), getAssociatedClass().getName() });
    for (int i = 0; i < components.length; i++) {
      IScalarType type = (IScalarType) components[i].getType();
      Object componentValue = ((ICctContainer) value).getComponentValue(components[i].getComponentName());
      if (type != null && componentValue != null)
        type.checkValid(componentValue);
    }
    if (hasSVService() && !getSVServices().validate(value))
      throw new DdCheckException(NO_ENUM_MATCHING, new Object[] { format(value) });
  }
}
