package com.sap.dictionary.runtime;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Function;

/**
 * An XML element as a map (see XmlExtractor): attributes and text-only children are Strings,
 * children with content are nested XmlMaps, repeated children are stored under "tag", "tag1",
 * "tag2", ... Code may also put other objects. Absent children read as null, or as an empty
 * XmlMap for getXmlMap; the typed getters convert the text of a child (xml schema form).
 */
public class XmlMap extends HashMap<String, Object>
{
    /** the child map under key, or an empty map */
    public XmlMap getXmlMap(String key)
    {
        Object o = get(key);
        return o instanceof XmlMap ? (XmlMap) o : new XmlMap();
    }

    /** the index-th child of that name: key, key1, key2, ... */
    public XmlMap getXmlMap(String key, int index)
    {
        return getXmlMap(index == 0 ? key : key + index);
    }

    public String getString(String key)
    {
        Object o = get(key);
        return o instanceof String ? (String) o : null;
    }

    private <T> T get(String key, Function<String, T> conversion)
    {
        String s = getString(key);
        return StringUtil.isEmptyAfterTrim(s) ? null : conversion.apply(s.trim());
    }

    /** 0 if absent */
    public int getInt(String key)
    {
        Integer i = getIntegerObject(key);
        return i == null ? 0 : i.intValue();
    }

    public boolean getBoolean(String key)
    {
        return Boolean.TRUE.equals(getBooleanObject(key));
    }

    public Boolean getBooleanObject(String key)
    {
        return get(key, s -> Boolean.valueOf("true".equalsIgnoreCase(s) || "1".equals(s)));
    }

    public Byte getByteObject(String key)
    {
        return get(key, Byte::valueOf);
    }

    public Short getShortObject(String key)
    {
        return get(key, Short::valueOf);
    }

    public Integer getIntegerObject(String key)
    {
        return get(key, Integer::valueOf);
    }

    public Long getLongObject(String key)
    {
        return get(key, Long::valueOf);
    }

    public Float getFloatObject(String key)
    {
        return get(key, s -> Float.valueOf(s.replace("INF", "Infinity")));
    }

    public Double getDoubleObject(String key)
    {
        return get(key, s -> Double.valueOf(s.replace("INF", "Infinity")));
    }

    public BigDecimal getBigDecimal(String key)
    {
        return get(key, BigDecimal::new);
    }

    public Date getSqlDate(String key)
    {
        return get(key, Date::valueOf);
    }

    public Time getTime(String key)
    {
        return get(key, Time::valueOf);
    }

    public Timestamp getTimestamp(String key)
    {
        return get(key, s -> Timestamp.valueOf(s.replace('T', ' ')));
    }

    /**
     * The values of the attribute valueAttr of the children elemKey, elemKey1, ..., converted and
     * in document order; null if there is no such child.
     */
    private <T> Set<T> getSet(String elemKey, String valueAttr, Function<String, T> conversion)
    {
        Set<T> set = new LinkedHashSet<T>();
        for (int i = 0; containsKey(i == 0 ? elemKey : elemKey + i); i++)
            set.add(getXmlMap(elemKey, i).get(valueAttr, conversion));
        return set.isEmpty() ? null : set;
    }

    public Set getAuthenticStringSet(String elemKey, String valueAttr)
    {
        return getSet(elemKey, valueAttr, s -> s);
    }

    public Set getByteSet(String elemKey, String valueAttr)
    {
        return getSet(elemKey, valueAttr, Byte::valueOf);
    }

    public Set getShortSet(String elemKey, String valueAttr)
    {
        return getSet(elemKey, valueAttr, Short::valueOf);
    }

    public Set getIntegerSet(String elemKey, String valueAttr)
    {
        return getSet(elemKey, valueAttr, Integer::valueOf);
    }

    public Set getLongSet(String elemKey, String valueAttr)
    {
        return getSet(elemKey, valueAttr, Long::valueOf);
    }

    public Set getFloatSet(String elemKey, String valueAttr)
    {
        return getSet(elemKey, valueAttr, s -> Float.valueOf(s.replace("INF", "Infinity")));
    }

    public Set getDoubleSet(String elemKey, String valueAttr)
    {
        return getSet(elemKey, valueAttr, s -> Double.valueOf(s.replace("INF", "Infinity")));
    }

    public Set getBigDecimalSet(String elemKey, String valueAttr)
    {
        return getSet(elemKey, valueAttr, BigDecimal::new);
    }

    public Set getDateSet(String elemKey, String valueAttr)
    {
        return getSet(elemKey, valueAttr, Date::valueOf);
    }

    public Set getTimeSet(String elemKey, String valueAttr)
    {
        return getSet(elemKey, valueAttr, Time::valueOf);
    }

    public Set getTimestampSet(String elemKey, String valueAttr)
    {
        return getSet(elemKey, valueAttr, s -> Timestamp.valueOf(s.replace('T', ' ')));
    }

    /**
     * Map from keyAttr to valueAttr over the children elemKey, elemKey1, ...; null if there is no
     * such child.
     */
    public HashMap getStringMap(String elemKey, String keyAttr, String valueAttr)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; containsKey(i == 0 ? elemKey : elemKey + i); i++)
            map.put(getXmlMap(elemKey, i).getString(keyAttr), getXmlMap(elemKey, i).getString(valueAttr));
        return map.isEmpty() ? null : map;
    }

    /**
     * The (key, text) pairs of the children elemKey, elemKey1, ... as DdEnumValue, in document
     * order; null if there is no such child.
     */
    public ArrayList getAuthenticStringList(String elemKey, String keyAttr, String valueAttr)
    {
        ArrayList<DdEnumValue> list = new ArrayList<DdEnumValue>();
        for (int i = 0; containsKey(i == 0 ? elemKey : elemKey + i); i++)
            list.add(new DdEnumValue(getXmlMap(elemKey, i).getString(keyAttr), getXmlMap(elemKey, i).getString(valueAttr)));
        return list.isEmpty() ? null : list;
    }
}
