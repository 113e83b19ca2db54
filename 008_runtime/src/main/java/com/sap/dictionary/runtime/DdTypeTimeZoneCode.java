/*
 * Builds a code type whose value set is the list of available time zone IDs, each paired with its
 * long standard-time display name. Unless value services are passed in, the constructor picks the
 * ID source (java.util.TimeZone or SAPTimeZone) from the content pattern, gathers ID/name pairs in
 * the type's locale, and installs a provided value service. The inner TextProvider reads the same
 * jdkTimeZoneIsUsed flag, so texts requested later for another locale come from the same ID
 * source.
 */
package com.sap.dictionary.runtime;

import com.sap.i18n.timezone.SAPTimeZone;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;
import com.sap.typeservices.ServiceFactory;
import com.sap.typeservices.impl.ITextProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Extension of an DdTypeCode: time zone types are codes that represent information about a time
 * zone, taken either from java.util.TimeZone or from SAPTimeZone.
 */
public class DdTypeTimeZoneCode extends DdTypeCode  implements DdConstants, Serializable {

    private static final String FOR_JDK_ID_ONLY = "FOR-JDK-ID-ONLY";
    private boolean jdkTimeZoneIsUsed = false;

    public DdTypeTimeZoneCode(String name, ISimpleType characterRepresentation,
                    ISimpleType listId, ISimpleType listVersionId, ISimpleType listAgencyId,
                    ISimpleType listAgencySchemeId, IScalarType listAgencySchemeAgencyId,
                    ITextServices textServices, ISimpleValueServices valueServices)
        throws DdException {
        super(name, characterRepresentation, listId, listVersionId, listAgencyId,
                        listAgencySchemeId, listAgencySchemeAgencyId, textServices,
                        valueServices);
        // Supplied value services take precedence: the generated value set is skipped and
        // jdkTimeZoneIsUsed stays false.
        if (valueServices != null) {
            return;
        }

        // check whether content has the FOR-JDK-ID-ONLY pattern
        if (FOR_JDK_ID_ONLY.equals(characterRepresentation.getPattern())) {
            // Only an exact match of the pattern selects the JDK IDs; any other pattern, including
            // null, selects SAPTimeZone.
            jdkTimeZoneIsUsed = true;
        }

        // read data from timezones and store these in a Value Set and Value Set Texts
        String[] ids = null;
        ArrayList<String[]> idDescrPairs = new ArrayList<String[]>();
        int i;
        if (jdkTimeZoneIsUsed) {
            ids = TimeZone.getAvailableIDs();
            for (i = 0; i < ids.length; i++) {
                // In getDisplayName, false requests the non-daylight name and 1 is TimeZone.LONG.
                idDescrPairs.add(new String[] {ids[i],
                                TimeZone.getTimeZone(ids[i]).getDisplayName(false, 1, getLocale())});
            }
        } else {
            ids = SAPTimeZone.getAvailableIDs();
            for (i = 0; i < ids.length; i++) {
                idDescrPairs.add(new String[] {ids[i],
                                SAPTimeZone.getTimeZone(ids[i]).getDisplayName(false, 1, getLocale())});
            }
        }
        // Services can only be set while modification is allowed, so the type is unlocked just for
        // this call and locked again afterwards.
        setModifyAllowed(true);
        setSVServices(ServiceFactory.createProvidedValueService(name, this, new TextProvider(),
                        idDescrPairs, null));
        setModifyAllowed(false);
    }

    private class TextProvider implements ITextProvider {

        public TextProvider() throws DdException {}

        /**
         * Rebuilds the ID list on each call rather than caching it, and writes every ID's name in
         * the requested locale into the caller's map.
         */
        public void getValueSetTexts(String typeName, Locale locale, Map<String, String> texts) {
            // generate the same time zones used in outer constructor
            String[] ids = null;
            int i;
            if (jdkTimeZoneIsUsed) {
                ids = TimeZone.getAvailableIDs();
            } else {
                ids = SAPTimeZone.getAvailableIDs();
            }
            for (i = 0; i < ids.length; i++) {
                if (jdkTimeZoneIsUsed) {
                    texts.put(ids[i], TimeZone.getTimeZone(ids[i]).getDisplayName(false, 1,
                                    locale));
                } else {
                    texts.put(ids[i], SAPTimeZone.getTimeZone(ids[i]).getDisplayName(false, 1,
                                    locale));
                }
            }
        }

        /**
         * Only value set texts are supplied; other texts are left empty.
         */
        public void getTexts(String typeName, Locale locale, Map<String, String> texts) {}
    }

}
