package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctCode;
import com.sap.dictionary.runtime.container.CctDateTime;
import com.sap.dictionary.runtime.optiontype.DateFormat;
import com.sap.dictionary.runtime.optiontype.DdTypeDateStyle;
import com.sap.dictionary.runtime.optiontype.DdTypeTimeStyle;
import com.sap.dictionary.runtime.optiontype.PresentationMode;
import com.sap.dictionary.runtime.optiontype.TimeFormat;
import com.sap.dictionary.runtime.optiontype.TimeZonePresentationMode;
import com.sap.i18n.timezone.SAPTimeZone;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

@SuppressWarnings("rawtypes") //due to Class without type parameter
public class DdTypeDateTime extends DdCoreComponentType implements DdConstants, Serializable
{
    private static final String TIMEZONE_CODE = "timeZoneCode";//$NON-NLS-1$
    /**
     * A "#" prefix marks the locale independent text of a component in the text map.
     */
    private static final String TIMEZONE_CODE_ = "#" + TIMEZONE_CODE;//$NON-NLS-1$
    private static final String DUMMY_TIMEZONE_CODE_NAME = "dummyTimezoneCode";//$NON-NLS-1$
    private static final String TIMEZONE_CODE_CONTENT = TIMEZONE_CODE + ".content";//$NON-NLS-1$
    private static final String TIMEZONE_CODE_CONTENT_ = "#" + TIMEZONE_CODE_CONTENT;//$NON-NLS-1$
    private static final String DST_INDICATOR = "daylightSavingTimeIndicator";//$NON-NLS-1$
    private static final String DATE = "date";//$NON-NLS-1$
    private static final String DATE_ = "#" + DATE;//$NON-NLS-1$
    private static final String TIME = "time";//$NON-NLS-1$
    private static final String TIME_ = "#" + TIME;//$NON-NLS-1$

    // for attribute 'onlyJdkIdsAreUsed'
    public static final String FOR_JDK_ID_ONLY = "FOR-JDK-ID-ONLY";//$NON-NLS-1$


    /*********************************/
    /* constants for pattern strings */
    /*********************************/
    
    // Regular expressions for date times
    public static final String GLOBAL                    = "[0-9]{4}-[0-9]{2}-[0-9]{2}T[0-9]{2}:[0-9]{2}:[0-9]{2}(.[0-9]*)?" + "(Z)";
    public static final String LOCAL                     = "[0-9]{4}-[0-9]{2}-[0-9]{2}T[0-9]{2}:[0-9]{2}:[0-9]{2}(.[0-9]*)?";
    public static final String LOCAL_OFFSET              = "[0-9]{4}-[0-9]{2}-[0-9]{2}T[0-9]{2}:[0-9]{2}:[0-9]{2}(.[0-9]*)?" + "([+-][0-9]{2}:[0-9]{2})?";
    public static final String TIME_ZONE_INDEPENDENT     = "[0-9]{4}-[0-9]{2}-[0-9]{2}T[0-9]{2}:[0-9]{2}:[0-9]{2}(.[0-9]*)?";
    public static final String LOCAL_NORMALIZED          = "[0-9]{4}-[0-9]{2}-[0-9]{2}T[0-9]{2}:[0-9]{2}:[0-9]{2}(.[0-9]*)?" + "(Z)";
    
    // Regular expressions for date times with at most 7 fractional digits
    public static final String GLOBAL_MI                 = "[0-9]{4}-[0-9]{2}-[0-9]{2}T[0-9]{2}:[0-9]{2}:[0-9]{2}(.[0-9]{1,7})?" + "Z" ;
    public static final String LOCAL_MI                  = "[0-9]{4}-[0-9]{2}-[0-9]{2}T[0-9]{2}:[0-9]{2}:[0-9]{2}"                    ;
    public static final String LOCAL_OFFSET_MI           = "[0-9]{4}-[0-9]{2}-[0-9]{2}T[0-9]{2}:[0-9]{2}:[0-9]{2}" + "[+-][0-9]{2}:[0-9]{2}";
    public static final String TIME_ZONE_INDEPENDENT_MI  = "[0-9]{4}-[0-9]{2}-[0-9]{2}T[0-9]{2}:[0-9]{2}:[0-9]{2}"                     ;
    public static final String LOCAL_NORMALIZED_MI       = "[0-9]{4}-[0-9]{2}-[0-9]{2}T[0-9]{2}:[0-9]{2}:[0-9]{2}(.[0-9]{1,7})?" + "Z" ;

    
    /***********************************************/
    /* constants for computing with timestamp/time */
    /***********************************************/
    public static final int HOUR1 = 1000 * 60 * 60;
    /**
     * DAY1 = 24 * 3,600,000 = 86,400,000 ms, which still fits an int.
     */
    public static final int DAY1  = 24 * HOUR1;
    /**
     * HOUR24 lies one day after the epoch and stands for 24:00 as a time of day.
     */
    public static final Date HOUR24 = new Date(DAY1);
    public static final Time ZERO_TIME = new Time(0);
    

    /*********************************************/
    /* special formatting option definitions     */
    /*********************************************/
    public static final IFormattingOptionDefinition FOD_dateFormat =
       DdFormattingOptionDefinition.getInstance("dateFormat", "DateFormat", DateFormat.numeric, DdTypeDateTime.class);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$       
    public static final IFormattingOptionDefinition FOD_timeFormat =
       DdFormattingOptionDefinition.getInstance("timeFormat", "TimeFormat", TimeFormat.hoursAndMinutes, DdTypeDateTime.class);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static final IFormattingOptionDefinition FOD_isEndOfPeriod =
       DdFormattingOptionDefinition.getInstance("isEndOfPeriod", "IsEndOfPeriod", Boolean.FALSE, DdTypeDateTime.class);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static final IFormattingOptionDefinition FOD_timeZonePresentationMode =
       DdFormattingOptionDefinition.getInstance("timeZonePresentationMode", "TimeZonePresentationMode", TimeZonePresentationMode.code, DdTypeDateTime.class);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    /**************/
    /* attributes */
    /**************/
    
    // supplementary information
    private DdTypeCode supplTTimeZone = null;
    private ISimpleType supplTDSTimeIndicator = null;
    
    // Used Types
    ISimpleType dateType = null;
    ISimpleType timeType = null;
    
    // used for formatting / parsing
    boolean onlyJdkIdsAreUsed = false;
    
    /****************/
    /* Constructors */
    /****************/
    public DdTypeDateTime(String name, ISimpleType content, IScalarType supplTimeZone, ISimpleType supplDaylightSavingTimeIndicator, ITextServices textServices, ISimpleValueServices valueServices) throws DdException
    {
        super(name, content, CctDateTime.class.getSimpleName());

        // get predefined date and time
        dateType = getPredefinedSimpleType(DATE, DdTypeDate.class, "date", content);//$NON-NLS-1$
        timeType = getPredefinedSimpleType(TIME, DdTypeTime.class, "time", content);//$NON-NLS-1$

        //get supplementary information
        this.supplTTimeZone = (DdTypeCode) supplTimeZone;
        if (supplTTimeZone != null)
        {
            ISimpleType timeZoneContent = supplTTimeZone.getContentType();
            if (timeZoneContent != null)
            {
                String timeZonePattern = timeZoneContent.getPattern();
                if (null != timeZonePattern)
                {
                    // The content pattern of the time zone code type doubles as a marker.
                    // FOR_JDK_ID_ONLY makes getTimeZone use JDK ids only.
                    if (FOR_JDK_ID_ONLY.equals(timeZonePattern))
                    {
                        onlyJdkIdsAreUsed = true;
                    }

                }
            }
        }
        
        // GlobalDateTime types have no time zome in the dictionary. Therefore we need
        // to create a dummy one to be able to hold the global time zone in this case
        if(BuiltInSubTypeEnum.GLOBAL_DATETIME == getBuiltInSubTypeEnum())
        {
            // The parameter is reassigned as well, so the typeInfo row for the time zone code
            // below is built with the dummy type.
            supplTimeZone = getDummyTimeZoneCode(content);
            supplTTimeZone = (DdTypeCode) supplTimeZone;
        }

        supplTDSTimeIndicator = supplDaylightSavingTimeIndicator;
        
        // finish creation of DdTypeDateTime
        Object[][] typeInfo =
        {
         // contentPart
         { content, Timestamp.class, "content", "timestamp", INVISIBLE }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
         { dateType, java.sql.Date.class, "date", "date", VISIBLE }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
         { timeType, Time.class, "time", "time", VISIBLE }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
         // suppl.part
         { supplTimeZone, CctCode.class, TIMEZONE_CODE, "Code", VISIBLE }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
         { supplDaylightSavingTimeIndicator, new Class[] { boolean.class, Boolean.class }, DST_INDICATOR, "boolean", INVISIBLE }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        };
        constructorPart(name, "DateTime", CctDateTime.class, typeInfo, textServices, valueServices); //$NON-NLS-1$

    }


    /***************************************/
    /* Implementations of abstract methods */
    /***************************************/

    // check if given Component is visible, always use names without number ("#")
    @Override
    public boolean componentIsVisible(IComponent component, boolean localeIndependent,
                                      boolean isFirstLevelComponent, Map<IFormattingOptionDefinition, Object> options)
    {
        //content is always ignored
        if(component == null)
        {
            return false;
        }
        
        if(component.getType() == null)
        {
            return false;
        }
        
        if (component.getComponentName().equalsIgnoreCase("content"))//$NON-NLS-1$
        {
            return false;
        }
        if (component.getComponentName().equalsIgnoreCase("daylightSavingTimeIndicator"))//$NON-NLS-1$
        {
            return false;
        }
        if (component.getComponentName().equalsIgnoreCase("time") && options != null)//$NON-NLS-1$
        {
            
            //DateTime without Time
            if(options.get(FOD_timeFormat) == TimeFormat.none)
            {
                return false;
            }
        }
        if (component.getComponentName().equalsIgnoreCase("timeZoneCode") && options != null)//$NON-NLS-1$
        {
            
            //DateTime without Time => no time zone code
            if(options.get(FOD_timeFormat) == TimeFormat.none)
            {
                return false;
            }
            
            //DateTime without time zone code
            if(options.get(FOD_timeZonePresentationMode) == TimeZonePresentationMode.none)
            {
                return false;
            }
            
        }
        
        return true;
    }


    /******************************/
    /* methods for parsing values */
    /******************************/

    /**
     * parse date time, time and date with format form Format Options, if time is set use it
     * 
     * A trailing "a" or "b" of the time text sets the daylight saving indicator.
     * 
     * If only a date or time component is given, the missing part is taken from the old value
     * (if it was set); a missing date without old value is the current day.
     */
    @Override
    Object parseComposed(Object oldValue, Map<String, String> textMap, Map<String, Map<IFormattingOptionDefinition, Object>> options, String prefix) throws ParseException
    {
        BuiltInSubTypeEnum typeKind = getBuiltInSubTypeEnum();

        // 0. initialize fields
        Date destDate = null;
        Date destTime = null;
        CctCode timeZoneCode = null;
        TimeZone timeZone = null;
        TimeZone timeZoneOld = null;
        Boolean[] daylightSavingContainer = new Boolean[1];
        Boolean daylightSaving = null;// ignore daylight saving indicator
        boolean hideTimeAndTimeZone = false;
        boolean isEndOfPeriod = false;

        // 1. oldValue hat wrong class => exit
        if (oldValue != null && !(oldValue instanceof CctDateTime))
        {
            throw new DdParseException(ExType.PARSE_ERROR, WRONG_CONTAINER_CLASS, new Object[] { "CctDateTime" });//$NON-NLS-1$
        }

        CctDateTime oldDateTime = (CctDateTime) oldValue;

        // 2. textMap does not exists => return oldValue
        if (textMap == null)
            return oldValue;
        
        // 3. Options concerning the whole date time value are extracted
        boolean localeIndependent = false;
        if (options != null)
        {
            // 3a. get date time property options (might be under empty name...)

            Map<IFormattingOptionDefinition, Object> dateTimeOptions = options.get("");//$NON-NLS-1$
            if(dateTimeOptions == null)
            {
                dateTimeOptions = options.get(DATE);
            }
            if(dateTimeOptions == null)
            {
                dateTimeOptions = options.get(TIME);
            }

            if (dateTimeOptions != null)
            {
                // 3b. extract all options that concern the whole date time value
                
                Boolean optionValue = (Boolean) dateTimeOptions.get(FOD_isEndOfPeriod);
                if (optionValue != null)
                {
                    isEndOfPeriod = optionValue.booleanValue();
                }

                hideTimeAndTimeZone = TimeFormat.none == dateTimeOptions.get(FOD_timeFormat);
            }
        }
        
        // 4. Reading String representation of the global date time, etc., from map
        String completeText;

        // 4a. look for a not locale independent representation
        completeText = textMap.remove("");//$NON-NLS-1$
        if (completeText == null)
        {
            // 4b. look for locale independent representation
            completeText = textMap.remove("#");//$NON-NLS-1$
            localeIndependent = true;
        }
        
        // 4c. fill textMap for other date time values given in the
        // textMap that are concerned by the given global representation
        if (completeText != null)
        {
            // fillTextMap derives the component texts (date, time, zone) from the whole text, and
            // the steps below read them.
            fillTextMap(textMap, completeText, localeIndependent, options);
        }
        // 4d. remove options for global date time parsing
        else if (options != null)
        {
            // Without whole-value text, the options under the empty name are dropped. Date and
            // time parsing then fall back to the DATE and TIME option maps. The caller's options
            // map is changed.
            options.remove("");//$NON-NLS-1$
        }

        // 5. Local Times: get timeZone; if necessary
        String timeZoneString = null;
        // Only local kinds carry a time zone code in the value. Global and time zone independent
        // values leave timeZoneCode null.
        if (typeKind == BuiltInSubTypeEnum.LOCAL_DATETIME || typeKind == BuiltInSubTypeEnum.LOCAL_NORMALIZED_DATETIME || typeKind == BuiltInSubTypeEnum.LOCAL_OFFSET_DATETIME)
        {
            timeZoneCode = (CctCode) parseComponent(oldDateTime, textMap, TIMEZONE_CODE, TIMEZONE_CODE_, supplTTimeZone, options, "");//$NON-NLS-1$ //$NON-NLS-2$

            if (timeZoneCode != null)
            {
                timeZoneString = timeZoneCode.getContent();
            }
            
//          5a. timeZone has to be transferred to java.util.TimeZone for use in computing local time, if it is used in computation
            if((typeKind == BuiltInSubTypeEnum.LOCAL_DATETIME || typeKind == BuiltInSubTypeEnum.LOCAL_NORMALIZED_DATETIME) && timeZoneString != null)
            {
                timeZone = getTimeZone(timeZoneString);
            }
        }

        // 6. Date destDate aus date aus map kreieren
        // 6a. ohne Formatoptionen
        String dateText = textMap.get(DATE);
        if (dateText == null)
        {
            dateText = textMap.get(DATE_);
            if (dateText != null)
            {
                destDate = ((DdTypeDate) dateType).valueOfDirect(dateText);
            }
        }

        // 6b. mit Formatoptionen
        else
        {
            Object optionValue = null;

            // first look for a date time option definition for the date format
            if (options != null)
            {
                Map<IFormattingOptionDefinition, Object> dateTimeOptions = options.get("");//$NON-NLS-1$
                if (dateTimeOptions != null)
                {
                    optionValue = dateTimeOptions.get(FOD_dateFormat);
                    if (optionValue != null)
                    {
                        // Option lookup order is the whole-value map first, then the DATE map,
                        // then default parsing. The option's string form must name a
                        // DdTypeDateStyle constant.
                        destDate = (Date) dateType.parse(dateText, DdTypeDate.FOD_gmtStyle, DdTypeDateStyle.valueOf(optionValue.toString()));
                    }
                }

                // next look for a date option definition for the date format
                if(optionValue == null)
                {
                    Map<IFormattingOptionDefinition, Object> dateOptions = options.get(DATE);
                    if(dateOptions != null)
                    {
                        optionValue = dateOptions.get(FOD_dateFormat);
                        if(optionValue != null)
                        {
                            destDate = (Date) dateType.parse(dateText, DdTypeDate.FOD_gmtStyle, DdTypeDateStyle.valueOf(optionValue.toString()));
                        }
                    }
                }
            }

            // if no option definition is found, use DEFAULT parsing for DdTypeDate
            if(optionValue == null)
            {
                destDate = ((DdTypeDate) dateType).parseDateDirect(dateText);
            }
        }

        // 6c. Wenn kein Date ermittelt wurde, aber im Wert gesetzt ist, dann muessen wir
        // das Date aus dem alten Wert verwenden
        if (dateText == null && oldDateTime != null)
        {
            if (typeKind == BuiltInSubTypeEnum.GLOBAL_DATETIME)
            {
                // Global content is an instant and is shown in local time, so the date is taken
                // after conversion.
                destDate = DtHelper.fromGlobalToLocalTime(oldDateTime.getContent());
            }
            else if (typeKind == BuiltInSubTypeEnum.LOCAL_NORMALIZED_DATETIME)
            {
                // The old content of a normalized value is an instant, so it is shifted into the
                // old value's own zone. The zone is looked up once and reused for the time part.
                destDate = DtHelper.fromGlobalToLocalTime(oldDateTime.getContent(), (timeZoneOld == null ? (timeZoneOld = getTimeZone(oldDateTime)) : timeZoneOld));
            }
            else
            {
                destDate = oldDateTime.getContent();
            }
            
            if(isEndOfPeriod && destDate != null && DtHelper.timePartIsZero(destDate))
            {
                // For end of period, a date read back from a value stored at 00:00 belongs to the
                // previous day, so one day (DAY1) is subtracted. Stored 00:00 of day N+1 is
                // presented as day N.
                destDate.setTime(destDate.getTime() - DAY1);
            }
        }

        // 7. Time destTime aus time aus map kreieren
        // 7a. ohne Formatoptionen
        localeIndependent = false;
        // Time entries are removed from the map, while date entries above are only read and stay
        // in it.
        String timeText = textMap.remove(TIME);
        if (timeText == null)
        {
            timeText = textMap.remove(TIME_);
            if (timeText != null)
            {
                localeIndependent = true;
            }
        }
        // With TimeFormat.none any entered time is ignored, and the old time is not taken over
        // either.
        if(hideTimeAndTimeZone)
        {
            destTime = null;
        }
        else if (timeText != null)
        {
            // treatment for global local time
            if (typeKind == BuiltInSubTypeEnum.GLOBAL_DATETIME || typeKind == BuiltInSubTypeEnum.LOCAL_DATETIME || typeKind == BuiltInSubTypeEnum.LOCAL_NORMALIZED_DATETIME)
            {
                // Only these kinds accept the daylight saving suffix. "a" means daylight saving
                // time and "b" standard time. It is stripped before the time parser sees the text,
                // matching the suffix formatComponent appends.
                if (timeText.endsWith("a"))//$NON-NLS-1$
                {
                    timeText = timeText.substring(0, timeText.length() - 1);
                    daylightSaving = Boolean.TRUE;
                }
                else if (timeText.endsWith("b"))//$NON-NLS-1$
                {
                    timeText = timeText.substring(0, timeText.length() - 1);
                    daylightSaving = Boolean.FALSE;
                }
            }

            if (localeIndependent)
            {
                destTime = ((DdTypeTime) timeType).valueOfDirect(timeText);

            }
            else
            {
                Object optionValue = null;

                // first look for a date time option definition for the time format
                if (options != null)
                {
                    Map<IFormattingOptionDefinition, Object> dateTimeOptions = options.get("");//$NON-NLS-1$
                    if (dateTimeOptions != null)
                    {
                        optionValue = dateTimeOptions.get(FOD_timeFormat);
                        if (optionValue != null)
                        {
                            // Same lookup order as for the date: whole-value map, then TIME map,
                            // then default parsing.
                            destTime = (Date) timeType.parse(timeText, DdTypeTime.FOD_gmtStyle, DdTypeTimeStyle.valueOf(optionValue.toString()));
                        }
                    }

                    // next look for a time option definition for the time format
                    if(optionValue == null)
                    {
                        Map<IFormattingOptionDefinition, Object> timeOptions = options.get(TIME);
                        if(timeOptions != null)
                        {
                            optionValue = timeOptions.get(FOD_timeFormat);
                            if(optionValue != null)
                            {
                                destTime = (Date) timeType.parse(timeText, DdTypeTime.FOD_gmtStyle, DdTypeTimeStyle.valueOf(optionValue.toString()));
                            }
                        }
                    }
                }
                
                // finally use DEFAULT parsing for DdTypeTime, if no option definition is found
                if(optionValue == null)
                {
                    destTime = ((DdTypeTime) timeType).parseTimeDirect(timeText);
                }
            }
        }

        // 7b. Wenn keine Zeit ermittelt wurde, aber im Wert gesetzt ist, dann muessen wir
        // die Zeit aus dem alten Wert verwenden
        else
        {
            if (oldDateTime != null && destTime == null)
            {
                // A time taken from the old value keeps the old daylight saving indicator.
                daylightSaving = oldDateTime.getDaylightSavingIndicator();

                if (typeKind == BuiltInSubTypeEnum.GLOBAL_DATETIME)
                {
                    destTime = DtHelper.fromGlobalToLocalTime(oldDateTime.getContent());
                }
                else if (typeKind == BuiltInSubTypeEnum.LOCAL_NORMALIZED_DATETIME)
                {
                    destTime = DtHelper.fromGlobalToLocalTime(oldDateTime.getContent(), (timeZoneOld == null ? (timeZoneOld = getTimeZone(oldDateTime)) : timeZoneOld));
                }
                else
                {
                    destTime = oldDateTime.getContent();
                }
                
                if(isEndOfPeriod && destTime != null && DtHelper.timePartIsZero(destTime))
                {
                    // A stored midnight that ends a period is shown as 24:00 of the previous day.
                    // Together with the date shifted above, this rebuilds the same instant.
                    destTime = HOUR24;
                }
            }
        }

        // If neither date nor time is given => no date time, only a time zone code is kept for local types
        if (destDate == null && destTime == null)
        {
            // Global and time zone independent values have nothing to keep without a date or time.
            // Local kinds keep a value that holds only the time zone code, if one was given.
            if (typeKind == BuiltInSubTypeEnum.GLOBAL_DATETIME || typeKind == BuiltInSubTypeEnum.TIMEZONE_INDEPENDENT_DATETIME)
            {
                return null;
            }
            else
            {
                if (timeZoneCode == null)
                {
                    return null;
                }
                else
                {
                    return new CctDateTime(null, timeZoneCode, null);
                }
            }
        }
        
        // If only a time was given compute date as today (daylight saving don't care for local time)
        if (destDate == null && destTime != null)
        {
        	// A time without a date is placed on today's date in the parsed zone. timeZone is null
        	// for global, time zone independent and local offset values, and for a missing code.
        	Date currentMoment = new Date(System.currentTimeMillis());
            destDate = DtHelper.fromGlobalToLocalTime(currentMoment, timeZone);
        }
        
        // If only a date is entered as end of period, use 24:00 as time
        if(isEndOfPeriod && destTime == null)
        {
            // A date entered alone as end of period means the end of that day. 24:00 (HOUR24)
            // makes the timestamp 00:00 of the next day.
            destTime = HOUR24;
        }

        // 8. Timestamp berechnen
        Timestamp timestamp = null;
        Date date = null;
        Date time = null;
        // 8a. Globale Datumswerte
        if (typeKind == BuiltInSubTypeEnum.GLOBAL_DATETIME)
        {
            // The one-element array carries the indicator into the conversion and any value set by
            // it back out.
            daylightSavingContainer[0] = daylightSaving;
            timestamp = new Timestamp(DtHelper.fromLocalToGlobalTime(destDate, destTime, null, daylightSavingContainer).getTime());
            // The global instant is unambiguous once computed, so these kinds store no daylight
            // saving indicator.
            daylightSaving = null;
        }
        // 8b. Lokale normalisierte Zeiten
        else if (typeKind == BuiltInSubTypeEnum.LOCAL_NORMALIZED_DATETIME)
        {
            daylightSavingContainer[0] = daylightSaving;
            timestamp = new Timestamp(DtHelper.fromLocalToGlobalTime(destDate, destTime, timeZone, daylightSavingContainer).getTime());
            // As for global values, the indicator is used only to resolve the conversion and is
            // not stored.
            daylightSaving = null;
        }
        // 8c. Lokale und zeitzonen unabhaengige Zeiten
        else
        {
            // Local and time zone independent values store the entered wall clock digits encoded
            // in GMT, so the timestamp shows the same date and time as entered, with no zone
            // shift.
            timestamp = new Timestamp(DtHelper.fromLocalToGlobalTime(destDate, destTime, DtHelper.TIME_ZONE_GMT).getTime());
        }
        
        // !!! 8d. Lokale Zeiten (Zeitzone anwenden) DSI wird gesetzt!!
        if (typeKind == BuiltInSubTypeEnum.LOCAL_DATETIME)
        {
            daylightSavingContainer[0] = daylightSaving;
            DtHelper.fromLocalToGlobalTime(destDate, destTime, timeZone, daylightSavingContainer);
            daylightSaving = daylightSavingContainer[0];
        }
        
        // 9. CctDateTime Objekt und Return

        return new CctDateTime(timestamp, timeZoneCode, daylightSaving);

    }

    private TimeZone getTimeZone(CctDateTime container)
    {
        // A TimeZone held by the container wins over its time zone code.
        TimeZone tz = container.getTimeZone();
        if (tz != null)
        {
            return tz;
        }

        CctCode tzcode = container.getTimeZoneCode();

        if (tzcode == null)
        {
            return null;
        }

        return getTimeZone(tzcode.getContent());
    }
    
    private TimeZone getTimeZone(String id)
    {
        // Null, empty or blank ids mean no zone. Callers treat a null zone as unset.
        if (id == null || id.trim().equals(""))//$NON-NLS-1$
        {
            return null;
        }

        
        TimeZone tz = null;

        // With this flag set, ids go to the JDK only, with no ABAP fallback. Unknown ids therefore
        // come back as GMT.
        if(onlyJdkIdsAreUsed)
        {
            return TimeZone.getTimeZone(id);//$JL-TIME_ZONE$
        }

        // In this order a Java id is tried first. TimeZone.getTimeZone returns GMT for ids it does
        // not know, so a GMT result falls back to the ABAP or Java lookup, unless the id itself
        // was exactly "GMT" (case sensitive).
        if (CctDateTime.javaBeforAbapTimeZoneId())
        {
            // assuming Java-Id at first...
            tz = TimeZone.getTimeZone(id);//$JL-TIME_ZONE$
            // ...but fall back to ABAP-ID if Java says "GMT"
            if (!tz.getID().equals("GMT"))//$NON-NLS-1$
            {
                return tz;
            }
            //  but only, if original id was not GMT, too!
            if (id.equals("GMT"))//$NON-NLS-1$
            {
                return tz;
            }
        }

        return SAPTimeZone.getTimeZoneABAPOrJava(id);
    }
    
    /**
     * produce representation of component, hide levels
     */
    @Override
    public String formatComponent(Object value, String componentPath, boolean isFirstLevelComponent, Map<IFormattingOptionDefinition, Object> options, boolean localeIndependent)
    {
        CctDateTime dateTimeValue;

        Boolean[] daylightSavingContainer = new Boolean[1];
        Boolean daylightSaving = null;// ignore daylight saving indicator

        // case NULL-container
        if (value == null)
        {
            return ""; //$NON-NLS-1$
        }

        // wrong type
        if (!(value instanceof CctDateTime))
        {
            throw new ClassCastException(DdMsgHandler.get(WRONG_CONTAINER_INSTANCE, new Object[] { "CctDateTime", value.getClass().getName() }, Locale.US));//$NON-NLS-1$
        }

        // CctDateTime Object
        dateTimeValue = (CctDateTime) value;
        Timestamp timestamp = dateTimeValue.getContent();
        // The end-of-period option is read from the options of this component only, not from a
        // per-component map.
        boolean transform0To24 = false;

        // Hole isEndOfPeriod Indikator aus optionMap, dann null-Stunden -> 24 Stunden
        if (options != null)
        {
            Object optionValue = options.get(FOD_isEndOfPeriod);
            if (optionValue != null && optionValue instanceof Boolean && ((Boolean) optionValue).booleanValue())
            {
                transform0To24 = true;
            }
        }
        
        // case: componentpath is null
        if (componentPath == null)
        {
            return ""; //$NON-NLS-1$
        }

        // remove blanks from componentpath
        componentPath = componentPath.trim();

        // case: pattern is empty string (not null !) => return fully formated date and time combination
        if ("".equals(componentPath)) //$NON-NLS-1$
        {
        	// An empty path means the whole value: toString when locale independent, format
        	// otherwise.
        	return localeIndependent ? toString(value) : format(value, false, options);
        }

        // different formatting regarding time zone representation
        BuiltInSubTypeEnum typeKind = getBuiltInSubTypeEnum();

        //
        // case: date is given
        //
        if (componentPath.equalsIgnoreCase(DATE))
        {
            // case: value is empty in date time container => return empty date field
            if (timestamp == null)
            {
                return ""; //$NON-NLS-1$
            }

            // GlobalDateTime --> Date part is converted to local time GMT (= current user time zone)
            Date date = null;
            // Global content is shown in local time, normalized content in its own zone. Local and
            // independent content already holds wall clock digits and is used as stored.
            if (typeKind == BuiltInSubTypeEnum.GLOBAL_DATETIME)
            {
                date = DtHelper.fromGlobalToLocalTime(timestamp);
            }
            // normalized local DateTime --> converted to the local time of its time zone
            else if (typeKind == BuiltInSubTypeEnum.LOCAL_NORMALIZED_DATETIME)
            {
                CctCode code = dateTimeValue.getTimeZoneCode();
                String timeZoneString = null;
                if(code != null)
                {
                    timeZoneString = code.getContent();
                }
                date = DtHelper.fromGlobalToLocalTime(timestamp, (timeZoneString == null ? null : getTimeZone(timeZoneString)));
            }
            //case:  LOCAL_DATETIME and TIMEZONE_INDEPENDENT DATETIME
            else
            {
                date = timestamp;
            }

            
            // A midnight that ends a period is moved back one hour, to 23:00 of the previous day,
            // so the date shown is the day that ends. 00:00 of day N+1 shows as day N.
            if (transform0To24 && DtHelper.timePartIsZero(date))
            {
                date = new Date(date.getTime() - HOUR1);
            }
            
            if (localeIndependent)
            {
            	return ((DdTypeDate)dateType).toStringDirect(date);
            }
            
            // check format options
            Object optionValue = null;
            if (options != null)
            {
                optionValue = options.get(FOD_dateFormat);
                if (optionValue != null)
                {
                    return dateType.format(date, DdTypeDate.FOD_gmtStyle, DdTypeDateStyle.valueOf(optionValue.toString()));
                }
            }

            return dateType.format(date, DdTypeDate.FOD_gmtStyle, DdTypeDateStyle.numeric);
        }
        //
        // case: time is given
        //
        else if (componentPath.equalsIgnoreCase(TIME))
        {
            // case: value is empty in date time container => return empty time field
            if (timestamp == null)
            {
                return ""; //$NON-NLS-1$
            }

            // GlobalDateTime --> Time part is converted to local time GMT (= current user time zone)
            Date time = null;
            if (typeKind == BuiltInSubTypeEnum.GLOBAL_DATETIME)
            {
                time = DtHelper.fromGlobalToLocalTime(timestamp, null, daylightSavingContainer);
                daylightSaving = daylightSavingContainer[0];
            }
            // normalized local DateTime --> converted to the local time of its time zone
            else if (typeKind == BuiltInSubTypeEnum.LOCAL_NORMALIZED_DATETIME)
            {
                CctCode code = dateTimeValue.getTimeZoneCode();
                String timeZoneString = null;
                if(code != null)
                {
                    timeZoneString = code.getContent();
                }
                time = DtHelper.fromGlobalToLocalTime(timestamp, (timeZoneString == null ? null : getTimeZone(timeZoneString)), daylightSavingContainer);
                daylightSaving = daylightSavingContainer[0];
            }
            //case:  LOCAL_DATETIME and TIMEZONE_INDEPENDENT DATETIME
            else
            {
                time = timestamp;
            }

            if (transform0To24 && DtHelper.timePartIsZero(time))
            {
                // End of period shows a zero time part as 24:00 instead of 00:00.
                time = HOUR24;
            }
            String result = null;
            if (localeIndependent)
            {
            	result = ((DdTypeTime) timeType).toStringDirect(time);
            	
            }
            else
            {	
	            // check format options
	            Object optionValue = null;
	            
	            if (options != null)
	            {
	                optionValue = options.get(FOD_timeFormat);
	                // TimeFormat.none hides the time in composite output. Here it is treated as no
	                // option, so the default formatter is used instead of passing "none" to
	                // DdTypeTimeStyle.valueOf.
	                if(optionValue == TimeFormat.none)
	                {
	                    optionValue = null;
	                }
	                
	                if (optionValue != null)
	                {
	                    result = timeType.format(time, DdTypeTime.FOD_gmtStyle, DdTypeTimeStyle.valueOf(optionValue.toString()));
	                }
	            }
	            // check for the style to be used
	            if (optionValue == null)
	            {
	                result = ((DdTypeTime) timeType).formatDirect(time);
	            }
            }
            
            // !!! handle DSI for output: append a or b
            if (typeKind == BuiltInSubTypeEnum.LOCAL_DATETIME)
            {
                daylightSaving = dateTimeValue.getDaylightSavingIndicator();
                if (daylightSaving != null)
                {
                    CctCode code = dateTimeValue.getTimeZoneCode();
                    String timeZoneString = null;
                    if(code != null)
                    {
                        timeZoneString = code.getContent();
                    }
                    daylightSavingContainer[0] = daylightSaving;
                    try
                    {
                        DtHelper.fromLocalToGlobalTime(timestamp, timestamp, (timeZoneString == null ? null : getTimeZone(timeZoneString)), daylightSavingContainer);
                        daylightSaving = daylightSavingContainer[0];
                    }
                    catch (ParseException e)
                    {
                        // formatComponent cannot throw ParseException, so a conversion failure is
                        // rethrown unchecked.
                        throw DdRuntimeException.createInstance(e);
                    }
                }
            }

            // The suffix here is what parseComposed strips again. Time zone independent values
            // never get one because their indicator stays null.
            if(daylightSaving != null)
            {
                if(daylightSaving.booleanValue())
                {
                    result = result + "a";//$NON-NLS-1$
                }
                else
                {
                    result = result + "b";//$NON-NLS-1$
                }
            }
            
            return result;
        }
        else
        {       	
        	// convert to old control objects
        	boolean shortTzDescription = false;
        	
        	//part 1: get control object
        	if (options != null && options.get(FOD_timeZonePresentationMode) == TimeZonePresentationMode.shortDescription)
        	{
				shortTzDescription = true;
        	}

        	//part 2: use control object
			if (shortTzDescription && (componentPath.equalsIgnoreCase(TIMEZONE_CODE) || componentPath.equalsIgnoreCase(TIMEZONE_CODE_CONTENT)))
			{            	
				// Globaltype
				if (typeKind == BuiltInSubTypeEnum.GLOBAL_DATETIME)
				{
					// Global values have no zone of their own, so the zone from DdBroker is shown.
					return DdBroker.getTimeZone().getDisplayName(false, TimeZone.SHORT, dateType.getLocale());//$JL-TIME_ZONE$
				}
				// Local type
				else if (typeKind == BuiltInSubTypeEnum.LOCAL_DATETIME || typeKind == BuiltInSubTypeEnum.LOCAL_NORMALIZED_DATETIME)
				{
					TimeZone tz = getTimeZone(dateTimeValue);
					if (tz == null)
					{
						// A local value without a resolvable zone shows an empty zone text.
						return "";//not set
					}
					else
					{
						return tz.getDisplayName(false, TimeZone.SHORT, dateType.getLocale());
					}
				}
			}         	
        	
            // The dummy zone code of a global value holds no data, so the code or long description
            // comes from the DdBroker zone. Other presentation modes fall through to the generic
            // formatting.
            if (typeKind == BuiltInSubTypeEnum.GLOBAL_DATETIME && (componentPath.equalsIgnoreCase(TIMEZONE_CODE) || componentPath.equalsIgnoreCase(TIMEZONE_CODE_CONTENT)))
            {
                PresentationMode tpm = null;
                if(options != null)
                {
                    tpm = (PresentationMode) options.get(DdTypeCode.FOD_presentationMode);
                }
                if (tpm == PresentationMode.description)
                {
                    return DdBroker.getTimeZone().getDisplayName(false, TimeZone.LONG, dateType.getLocale());//$JL-TIME_ZONE$
                }
                else if (tpm == null || tpm == PresentationMode.code)
                {
                    return DdBroker.getTimeZone().getID();//$JL-TIME_ZONE$
                }
            }
            return super.formatComponent(value, componentPath, false, options, localeIndependent);
        }
    }

    /**
     * returns the options for the component types (instances of {@link com.sap.dictionary.runtime.IScalarType})
     */
    @Override
    Map<IFormattingOptionDefinition, Object> convertToComponentTypeOptions(Map<IFormattingOptionDefinition, Object> thisTypeOptions, String componentName)
    {
        Map<IFormattingOptionDefinition, Object> convertedOptions = new HashMap<IFormattingOptionDefinition, Object>();
    	
        // The code type understands PresentationMode, not TimeZonePresentationMode, so the mode is
        // mapped to it. shortDescription has no counterpart and is passed on unchanged. Other
        // components get an empty map.
        if (componentName.equals(TIMEZONE_CODE) && thisTypeOptions != null)
        {
        	TimeZonePresentationMode tpm = (TimeZonePresentationMode) thisTypeOptions.get(FOD_timeZonePresentationMode);
        	if(tpm == TimeZonePresentationMode.description)
        	{
        		convertedOptions.put(DdTypeCode.FOD_presentationMode, PresentationMode.description);
        	}
    		else if (tpm == TimeZonePresentationMode.code)
    		{
    			convertedOptions.put(DdTypeCode.FOD_presentationMode, PresentationMode.code);
    		}
        	else if (tpm == TimeZonePresentationMode.shortDescription)
        	{
        		convertedOptions.put(FOD_timeZonePresentationMode, TimeZonePresentationMode.shortDescription);
        	}
        }
        return convertedOptions;
    }
    
    
    /**************************/
    /* consistency check      */
    /**************************/
    @Override
    public void checkValid(Object value) throws DdCheckException
    {
        // 1. value not available => not inconsistent
        if (value == null)
        {
            return;
        }

        // 2. value not a date time container => inconsistent
        if (!(value instanceof CctDateTime))
        {
            throw new DdCheckException(ExType.CHECK_ERROR, WRONG_DATA_FOR_CHECK, new Object[] { value.getClass().getName(), CctDateTime.class.getName() });
        }
        // 3. date time container
        CctDateTime dateTime = (CctDateTime) value;
        // 3a. test time zone
        CctCode timeZoneCode = dateTime.getTimeZoneCode();
        // Only the zone code is validated, and only when the time zone type has value services.
        // The timestamp itself is not checked.
        if (timeZoneCode != null)
        {
            timeZoneCode.getContent();
            ISimpleValueServices svServices = null;
            if (supplTTimeZone != null)
            {
                svServices = supplTTimeZone.getSVServices();
                if (svServices != null)
                {
                    if (!svServices.validate(timeZoneCode)) throw new DdCheckException(ExType.CHECK_ERROR, UNKNOWN_TIMEZONE, new Object[] { timeZoneCode.getContent() });
                }
            }
        }
    }

    /*************************************/
    /* Type information                  */
    /*************************************/
    /** get java class of type */
    @Override
    public Class getAssociatedClass()
    {
        return CctDateTime.class;
    }
    
    /**
     * Returns a clone of this type for the specified locale.
     * 
     * @param newLocale locale whose fields the new type may reflect.
     * @return clone of this instance in the new locale
     */
    @Override
    public ICoreComponentTypeModifiable cloneType(Locale newLocale)
    {
    	// The clone's cached types are reset from its own components, so they are the types of the
    	// new locale and not those of this instance.
    	DdTypeDateTime clone = (DdTypeDateTime)super.cloneType(newLocale);
    	 if (clone.getComponent(TIMEZONE_CODE)!=null)
    	 {
    		 clone.supplTTimeZone = (DdTypeCode) clone.getComponent(TIMEZONE_CODE).getType();
    	 }
    	 if (clone.getComponent(DST_INDICATOR)!=null)
    	 {
    		 clone.supplTDSTimeIndicator = (ISimpleType) clone.getComponent(DST_INDICATOR).getType();
    	 }
    	 clone.dateType = (ISimpleType)clone.getComponent(DATE).getType();
    	 clone.timeType = (ISimpleType)clone.getComponent(TIME).getType();
    	return clone;
    }
    
    @Override
    Object getContainerValue(Object[] values)
    {
       return null;
    }
    
    private ISimpleType getPredefinedSimpleType(String typeName, Class typeClass, String builtInType, ISimpleType content )
    {
      // The date and time type classes must offer a public constructor with exactly these
      // parameter types.
      Class[] ARGS = {IDataProvider.class, Locale.class, XmlMap.class};
      try
      {
          // Without a text locale the content's locale is used, otherwise the session locale.
          Locale locale = (null == content.getTextLocale())
              ? content.getLocale()
              : IDataType.SESSION_LOCALE;
          // get constructor
          Constructor constructor = typeClass.getConstructor(ARGS);
          // get map
          XmlMap simpleTypeMap = new XmlMap();
          simpleTypeMap.put("name", typeName);//$NON-NLS-1$ 
          simpleTypeMap.put("prefix", "com.sap.dictionary");//$NON-NLS-1$//$NON-NLS-2$
          simpleTypeMap.put("builtInType", builtInType);//$NON-NLS-1$ 
          XmlMap extReprMap = new XmlMap();
          // The time type gets the SHORT external format.
          if(typeClass == DdTypeTime.class)
          {
              extReprMap.put("format", "SHORT");    //$NON-NLS-1$ //$NON-NLS-2$
          }
          XmlMap schemaTypeMap = new XmlMap();
          // The date and time types inherit the content pattern. getBuiltInSubTypeEnum reads the
          // date type's pattern to decide the kind.
          schemaTypeMap.put("pattern", content.getPattern());    //$NON-NLS-1$ 
          XmlMap map = new XmlMap();
          simpleTypeMap.put("ExternalRepresentation", extReprMap);//$NON-NLS-1$ 
          simpleTypeMap.put("SchemaType", schemaTypeMap);//$NON-NLS-1$ 
          map.put("SimpleType", simpleTypeMap);//$NON-NLS-1$ 

          // get instance
          return DdSimpleType.makeNew(constructor, null, locale, map);
      }
      catch (Exception x)
      {
          // Any failure is printed and null is returned, so dateType or timeType may be null after
          // construction.
          x.printStackTrace();
      }
      return null;
    }

    /*
     * return dummy time zone code type used for GlobalDateTime types
     */
    private ICoreComponentType getDummyTimeZoneCode(ISimpleType content)
    {
          Locale locale = (null == content.getTextLocale())
              ? content.getLocale()
              : IDataType.SESSION_LOCALE;

        XmlMap simpleTypeMap = new XmlMap();
        simpleTypeMap.put("name", "dummyTimeZoneCodeContent");//$NON-NLS-1$ 
        simpleTypeMap.put("prefix", "com.sap.dictionary");//$NON-NLS-1$//$NON-NLS-2$
        simpleTypeMap.put("builtInType", "string");//$NON-NLS-1$ 
        XmlMap schemaTypeMap = new XmlMap();
        schemaTypeMap.put("length", "3");    //$NON-NLS-1$ 
        // This pattern must equal DUMMY_TIMEZONE_CODE_NAME. getBuiltInSubTypeEnum compares against
        // it to tell a global type from a normalized local one.
        schemaTypeMap.put("pattern","dummyTimezoneCode");
        XmlMap map = new XmlMap();
        simpleTypeMap.put("SchemaType", schemaTypeMap);//$NON-NLS-1$ 
        map.put("SimpleType", simpleTypeMap);//$NON-NLS-1$ 
        
        DdTypeString dummyContent = new DdTypeString(null, locale, map);
        
        HashMap codemap = new HashMap();
        codemap.put("content", dummyContent);
        try
        {
            return DdCCTSFactory.makeCCTSType("dummyTimezoneCode", CctCode.class,codemap, null, null);
        }
        catch (DdException e)
        {
            // On failure null is returned, and the global type is then built without a zone code
            // type.
            return null;
        }

    }
    
    /*************************************/
    /* Get Value of component of type    */
    /*************************************/

    /** 
     * Return value of component for date and time values to be processed by Sap Model.
     */
    @Override
    public Object getComponentValue(Object value, String componentPath)
    {
        if (componentPath.equals(DATE))
        {
            // The date part keeps whole days only: HOUR24.getTime() is DAY1, 86,400,000 ms, so
            // content 90,000,000 ms (day 1, 01:00) gives a date of 86,400,000 ms.
            long millis = ((CctDateTime) value).getContent().getTime();
            // date part: cut off the time of day
            return new java.sql.Date(millis - millis % HOUR24.getTime());
        }
        else if (componentPath.equals(TIME))
        {
            // The time part is the remainder within the day: 90,000,000 % 86,400,000 = 3,600,000
            // ms, which is 01:00.
            return new java.sql.Time(((CctDateTime) value).getContent().getTime()%HOUR24.getTime());
        }
        return super.getComponentValue(value, componentPath);
    }


    /********************************/
    /*- methods for RUNTIME model -*/
    /********************************/

    // determine subtype of precise time stamp using pattern of DATE component
    @Override
    public BuiltInSubTypeEnum getBuiltInSubTypeEnum()
    {
        String  pattern = dateType.getPattern();
        // GLOBAL and LOCAL_NORMALIZED are the same pattern string, as are LOCAL and
        // TIME_ZONE_INDEPENDENT, so the kind is decided by the time zone type. A real time zone
        // type means normalized local. Only the dummy code (or no code) means global.
        if( ( GLOBAL.equals(pattern) ) && (supplTTimeZone != null) && !DUMMY_TIMEZONE_CODE_NAME.equals(supplTTimeZone.getContentType().getPattern()) )
        {
            return BuiltInSubTypeEnum.LOCAL_NORMALIZED_DATETIME;
        }
        else if( ( GLOBAL.equals(pattern) ) )
        {
            return BuiltInSubTypeEnum.GLOBAL_DATETIME;
        }
        else if( ( LOCAL.equals(pattern) ) && (supplTTimeZone != null) )
        {
            return BuiltInSubTypeEnum.LOCAL_DATETIME;
        }
        else if( ( LOCAL.equals(pattern) ) && (supplTTimeZone == null) )
        {
            return BuiltInSubTypeEnum.TIMEZONE_INDEPENDENT_DATETIME;
        }
        else if( LOCAL_OFFSET.equals( pattern ) )
        {
        	// Local offset patterns end construction and every later subtype check with this
        	// exception.
        	throw new DdRuntimeException (ExType.TYPE_NOT_FOUND, NOT_SUPPORTED_IN_AP6_5, null);
        }
        else if( ( GLOBAL_MI.equals(pattern) ) && (supplTTimeZone != null) && !DUMMY_TIMEZONE_CODE_NAME.equals(supplTTimeZone.getContentType().getPattern()) )
        {
            return BuiltInSubTypeEnum.LOCAL_NORMALIZED_DATETIME;
        }
        else if( ( GLOBAL_MI.equals(pattern) ) )
        {
            return BuiltInSubTypeEnum.GLOBAL_DATETIME;
        }
        else if( ( LOCAL_MI.equals(pattern) ) && (supplTTimeZone != null) )
        {
            return BuiltInSubTypeEnum.LOCAL_DATETIME;
        }
        else if( ( LOCAL_MI.equals(pattern) ) && (supplTTimeZone == null) )
        {
            return BuiltInSubTypeEnum.TIMEZONE_INDEPENDENT_DATETIME;
        }
        else if( LOCAL_OFFSET_MI.equals( pattern ) )
        {
            throw new DdRuntimeException (ExType.TYPE_NOT_FOUND, NOT_SUPPORTED_IN_AP6_5, null);
        }
        else if (pattern == null || pattern.trim().equals("")) //$NON-NLS-1$
        {
            // A missing or blank pattern is treated as a normalized local date time.
            return BuiltInSubTypeEnum.LOCAL_NORMALIZED_DATETIME;
        }
        else
        {
            throw new DdRuntimeException (ExType.TYPE_NOT_FOUND, NO_DATETIME_SUBTYPE_FOR_THIS_PATTERN, new Object[]{pattern});
        }
    }
    
    /**
     * checks if given Component is virtually available in the renderer (components "date" and "time")
     */
    @Override
    boolean componentIsVirtual(String name) 
    {
        //always, even if they do not have it in the dictionary
        if(DATE.equals(name))
        {
            return true;
        }
        if(TIME.equals(name))
        {
            return true;
        }
        
        //only in case of GlobalDateTime the virtual Timezone is used
        if(TIMEZONE_CODE.equals(name) && (BuiltInSubTypeEnum.GLOBAL_DATETIME == getBuiltInSubTypeEnum()))
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * returns whether only JDK time zone ids are used
     */
    public boolean onlyJdkIdsAreUsed()
    {
        return onlyJdkIdsAreUsed;
    }
    

}
