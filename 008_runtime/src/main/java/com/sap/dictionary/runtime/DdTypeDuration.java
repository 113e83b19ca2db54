/*
 * Checks the duration type's template when the type is built, and turns that template into a
 * subtype. It also makes sure each parsed or checked content matches the template. Both parse
 * paths and checkValid run the base class logic first, then apply the same template check.
 */
package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctDuration;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Locale;
import java.util.Map;

/**
 * The core component type Duration: the content is a duration in the ISO form PnYnMnDTnHnMnS.
 * The pattern of the content type is the template of the parts allowed (e.g. "PTnHnM" for hours
 * and minutes, see StringUtil.checkDurationTemplate); it gives the subtype.
 */
public class DdTypeDuration extends DdCoreComponentType implements DdConstants, Serializable {

  private String template = null;

  public DdTypeDuration(String name, ISimpleType content, ITextServices textServices,
      ISimpleValueServices valueServices) throws DdException {
    super(name, content, "CctDuration");
    template = content.getPattern();
    // A null template is allowed and means a full duration; any other template must name at least
    // one of the units Y, M, D, H or S.
    if (template != null && !template.matches(".*[YMDHS].*"))
      throw new DdException(WRONG_DURATION_TEMPLATE, new Object[] { template });
    Object[][] typeInfo = { { content, String.class, "content", "string", VISIBLE } };
    constructorPart(name, "Duration", CctDuration.class, typeInfo, textServices, valueServices);
  }

  /** one part: single unit; only parts after "T": time only; else full */
  public BuiltInSubTypeEnum getBuiltInSubTypeEnum() {
    if (template == null)
      return BuiltInSubTypeEnum.FULL_DURATION;
    // Splitting at "T" matters because "M" before it means months and after it means minutes: for
    // "PTnHnM" the date parts are "" and the time parts are "HM", giving TIME_ONLY_DURATION, while
    // "PnD" has one date part and gives SINGLE_UNIT_DURATION.
    int time = template.indexOf('T');
    String dateParts = (time < 0 ? template : template.substring(0, time)).replaceAll("[^YMD]", "");
    String timeParts = time < 0 ? "" : template.substring(time).replaceAll("[^HMS]", "");
    if (dateParts.length() + timeParts.length() == 1)
      return BuiltInSubTypeEnum.SINGLE_UNIT_DURATION;
    return dateParts.length() == 0 ? BuiltInSubTypeEnum.TIME_ONLY_DURATION : BuiltInSubTypeEnum.FULL_DURATION;
  }

  /**
   * A null duration, as from a blank text, passes unchecked; text is the user's input, which the
   * error quotes.
   */
  private String checked(String duration, String text) throws ParseException {
    if (duration != null && !StringUtil.checkDurationTemplate(duration, template))
      throw new DdParseException(ExType.PARSE_ERROR, DURATION_TEMPLATE_VIOLATION, new Object[] { text, template });
    return duration;
  }

  Object parseViaSimpleType(String text, String componentKey, IScalarType type,
      Map<String, Map<IFormattingOptionDefinition, Object>> options, String prefix) throws ParseException {
    // Locale dependent input is trimmed and uppercased first, so "pt2h " is parsed as "PT2H"
    // before the template check.
    return checked((String) super.parseViaSimpleType(text.trim().toUpperCase(Locale.ENGLISH), componentKey, type, options, prefix), text);
  }

  Object valueOfViaSimpleType(String text, IScalarType type) throws ParseException {
    // The locale independent form is parsed as written, without trimming or uppercasing.
    return checked((String) super.valueOfViaSimpleType(text, type), text);
  }

  public void checkValid(Object value) throws DdCheckException {
    // The container class, the component types and the value services are checked before the
    // content is matched against the template.
    super.checkValid(value);
    String duration = value == null ? null : ((CctDuration) value).getContent();
    if (duration != null && !StringUtil.checkDurationTemplate(duration, template))
      throw new DdCheckException(DURATION_TEMPLATE_VIOLATION, new Object[] { duration, template });
  }
}
