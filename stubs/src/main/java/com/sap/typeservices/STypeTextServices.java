/*
 * Stand-in for the vendor type-services library (com.sap.typeservices): the texts of a generated
 * simple type, read from the generated bundle <package>.simpleTypesResource, keys
 * "<TypeName>~FieldLabel", "~ColumnLabel", "~QuickInfo" and "~Description".
 */
package com.sap.typeservices;

import java.util.Locale;

public class STypeTextServices implements ITextServices {

  private final String typeName;
  private final Locale locale;
  private final TextBundle bundle;

  public STypeTextServices(String typeName, String packageName, Locale locale, ClassLoader loader) {
    this.typeName = typeName;
    this.locale = locale;
    this.bundle = new TextBundle(packageName, loader);
  }

  private String text(String kind, Locale l) {
    return bundle.get(typeName + "~" + kind, l == null ? locale : l);
  }

  public String getFieldLabel(Locale l) {
    return text("FieldLabel", l);
  }

  public String getFieldLabel() {
    return text("FieldLabel", locale);
  }

  public String getColumnLabel(Locale l) {
    return text("ColumnLabel", l);
  }

  public String getColumnLabel() {
    return text("ColumnLabel", locale);
  }

  public String getQuickInfo(Locale l) {
    return text("QuickInfo", l);
  }

  public String getQuickInfo() {
    return text("QuickInfo", locale);
  }

  public String getDescription(Locale l) {
    return text("Description", l);
  }

  public String getDescription() {
    return text("Description", locale);
  }

  public Locale getLocale() {
    return locale;
  }

  public IModifiableTextServices getModifiableVariant() {
    return null;
  }
}
