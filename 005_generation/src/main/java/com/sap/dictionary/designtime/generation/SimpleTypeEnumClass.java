/*
 * Writes Java source for a final, serializable class whose instances stand for the enumeration
 * values of a simple type. The source holds a serialVersionUID, a name-to-instance map and an
 * index array sized by the number of values, and one public static final constant per value. A
 * static block creates each instance and registers it in both lookups, and the class also gets
 * valueOf by name, getName, toString and an iterator in array order. The enumeration list is read
 * three times: to count, to declare constants and to fill the static block. All three reads must
 * see the same values in the same order so that the constants, indexes and size agree.
 */
package com.sap.dictionary.designtime.generation;

import com.sap.dictionary.designtime.DtEnumerationValueExpanded;
import com.sap.dictionary.designtime.DtSimpleTypeExpanded;
import com.sap.dictionary.tools.generation.dependency.DependencyService;
import com.sap.dictionary.tools.generation.naming.NamingService;
import com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class SimpleTypeEnumClass extends CompiledTemplateBase
{
  public SimpleTypeEnumClass()
  { this(null); }

  public SimpleTypeEnumClass(CompiledTemplateBase parentTemplate)
  { super(parentTemplate); }

  protected Object doCreateTemplateHelper()
  { return new TemplateHelper(); }

  protected void doGenerate(Map rootContext) throws IOException
  {
     v_main((String)rootContext.get("package"), (String)rootContext.get("className"), (DtSimpleTypeExpanded)rootContext.get("simpleType"), (TemplateHelper)rootContext.get("helper"), (String)rootContext.get("encoding"), (NamingService)rootContext.get("namingService"), (DependencyService)rootContext.get("dependencyService"));
  }

  public void v_main(String packageName, String className, DtSimpleTypeExpanded simpleType, TemplateHelper helper, String encoding, NamingService namingService, DependencyService dependencyService) throws IOException
  {
    ArrayList enumValues = null;
    DtEnumerationValueExpanded enumValue = null;
    initialize();
    if (isNE(packageName, "")) 
    {
      print("package ");
      print(packageName);
      print(";");
      nl();
    }
    nl();
    print("import java.util.Map;");
    nl();
    print("import java.util.HashMap;");
    nl();
    print("import java.util.Iterator;");
    nl();
    nl();
    print("public final class ");
    print(className);
    print(" implements java.io.Serializable");
    nl();
    print("{");
    nl();
    print("\t");
    // count lives in this method, not in the produced source. It becomes the array length, the map
    // capacity and the iterator's bound, so it must be final before the field declarations are
    // printed.
    int count = 0;
    print("\t");
    // When no enumeration exists, all three loops are skipped. The produced class then has no
    // constants, an empty static block and a zero-length valuesByIndex, and its iterator's hasNext
    // is false from the start.
    if (simpleType.getEnumerationExists()) 
    {
      enumValues = simpleType.getEnumerationValuesForClassGeneration();
      print("\t\t");
      // count ends up holding the loop counter of the last enumeration value
      for (Iterator enumValueIterator = iterate(enumValues); enumValueIterator.hasNext();) 
      {
        enumValue = (DtEnumerationValueExpanded)enumValueIterator.next();
        count = _velocityCount;
        print("        ");
      }
      print("\t");
    }
    // Turns the last loop counter into a size. If the last value's counter is 2, the map and array
    // get 3 slots. Without an enumeration value, count stays 0.
    if (enumValue != null) count++;
    // The helper's result, derived from package and class name, is printed between 0x and L. It
    // must therefore be hexadecimal digits that fit a long literal, or the produced source will
    // not compile.
    print("\tprivate static final long serialVersionUID = 0x");
    print(helper.getSerialVersionUID(packageName, className));
    print("L;");
    nl();
    print("\tprivate static final Map<String, ");
    print(className);
    print(">  valuesByName = new HashMap<String, ");
    print(className);
    // The map gets initial capacity count with load factor 1.0f, so the count entries put in the
    // static block fit without the table having to grow.
    print(">(");
    print(count);
    print(",1.0f);");
    nl();
    print("\tprivate static final ");
    print(className);
    print("[] valuesByIndex = new ");
    print(className);
    print("[");
    print(count);
    print("];");
    nl();
    print("\t");
    if (simpleType.getEnumerationExists()) 
    {
      enumValues = simpleType.getEnumerationValuesForClassGeneration();
      print("\t\t");
      for (Iterator enumValueIterator = iterate(enumValues); enumValueIterator.hasNext();) 
      {
        enumValue = (DtEnumerationValueExpanded)enumValueIterator.next();
        // Constants are declared blank final here and assigned only in the static block below.
        // Each needs exactly one assignment there, so both passes must cover the same values.
        print("\tpublic static final ");
        print(className);
        print(" ");
        try {print(enumValue.getValueToUpper());} catch (IOException e) {throw e;}  catch (Exception e) {} 
        print("; ");
        nl();
        print("        ");
      }
      print("\t");
    }
    print("\tstatic {");
    nl();
    print("\t");
    if (simpleType.getEnumerationExists()) 
    {
      enumValues = simpleType.getEnumerationValuesForClassGeneration();
      print("\t\t");
      for (Iterator enumValueIterator = iterate(enumValues); enumValueIterator.hasNext();) 
      {
        enumValue = (DtEnumerationValueExpanded)enumValueIterator.next();
        // Each value produces one chained assignment: a new instance named by the value's text is
        // stored in valuesByIndex at the current loop counter, assigned to its constant, and put
        // into valuesByName under that text. For text "a", upper value "A" and counter 0, with
        // class X, this prints valuesByName.put("a",A = valuesByIndex[0] = new X("a"));
        print("\t\t\tvaluesByName.put(\"");
        try {print(enumValue.getText());} catch (IOException e) {throw e;}  catch (Exception e) {} 
        print("\",");
        try {print(enumValue.getValueToUpper());} catch (IOException e) {throw e;}  catch (Exception e) {} 
        print(" = valuesByIndex[");
        print(_velocityCount);
        print("] = new ");
        print(className);
        print("(\"");
        try {print(enumValue.getText());} catch (IOException e) {throw e;}  catch (Exception e) {} 
        print("\"));");
        nl();
        print("        ");
      }
      print("\t");
    }
    print("\t}");
    nl();
    print("\t");
    nl();
    print("\tprivate final String name;");
    nl();
    print("\t");
    nl();
    print("\tprivate ");
    print(className);
    print("(String name)");
    nl();
    print("\t{");
    nl();
    print("\t\tthis.name = name;");
    nl();
    print("\t}");
    nl();
    print("\t");
    nl();
    print("\t/**");
    nl();
    print("   *  Returns the name corresponding instance of this class   ");
    nl();
    print("   *  @param name Name of the ");
    print(className);
    print(" object ");
    nl();
    print("   *  @return the corresponding object or null if no object exists");
    nl();
    print("   *                         for the name             ");
    nl();
    print("   * */");
    nl();
    // valueOf looks the name up in valuesByName, which is keyed by each value's text. It returns
    // null for any other string, including the upper-case constant name when that differs from the
    // text.
    print("\tpublic static ");
    print(className);
    print(" valueOf(String name) {");
    nl();
    print("\t\treturn valuesByName.get(name);");
    nl();
    print("  }");
    nl();
    nl();
    print("  /**");
    nl();
    print("   *  Returns the name of this ");
    print(className);
    print(" object  ");
    nl();
    print("   *  @return the name of the ");
    print(className);
    print(" object");
    nl();
    print("   * */");
    nl();
    print("\tpublic String getName() {return this.name;}");
    nl();
    nl();
    print("\t/**");
    nl();
    print("   *  Returns the name of this ");
    print(className);
    print(" object  ");
    nl();
    print("   *  @return the name of the ");
    print(className);
    print(" object");
    nl();
    print("   * */");
    nl();
    print("  @Override");
    nl();
    print("  public String toString() {return this.name;}");
    nl();
    nl();
    print("  /**");
    nl();
    print("   * An iterator over all class instances.");
    nl();
    print("   */");
    nl();
    print("   @SuppressWarnings(\"synthetic-access\")");
    nl();
    print("  public static Iterator<");
    print(className);
    print("> iterator() {");
    nl();
    print("  \treturn new EnumIterator();");
    nl();
    print("  }");
    nl();
    print("  ");
    nl();
    // The produced iterator walks valuesByIndex from slot 0 and stops once its index reaches
    // count, so instances come back in the order the static block stored them.
    print("  private static class EnumIterator implements Iterator<");
    print(className);
    print(">");
    nl();
    print("  {");
    nl();
    print("    private int index = 0;");
    nl();
    print("    ");
    nl();
    print("    /**");
    nl();
    print("     * Returns <tt>true</tt> if the iteration has more elements. (In other");
    nl();
    print("     * words, returns <tt>true</tt> if <tt>next</tt> would return an element");
    nl();
    print("     * rather than throwing an exception.)");
    nl();
    print("     *");
    nl();
    print("     * @return <tt>true</tt> if the iterator has more elements.");
    nl();
    print("     */");
    nl();
    print("    public boolean hasNext()");
    nl();
    print("    {");
    nl();
    print("      return this.index < ");
    print(count);
    print(";");
    nl();
    print("    }");
    nl();
    print("    ");
    nl();
    print("    /**");
    nl();
    print("     * Returns the next element in the iteration.");
    nl();
    print("     *");
    nl();
    print("     * @return the next element in the iteration.");
    nl();
    print("     * @exception NoSuchElementException iteration has no more elements.");
    nl();
    print("     */");
    nl();
    print("    @SuppressWarnings(\"synthetic-access\")");
    nl();
    print("    public ");
    print(className);
    print(" next()");
    nl();
    print("    {");
    nl();
    print("      return valuesByIndex[this.index++];");
    nl();
    print("    }");
    nl();
    print("    ");
    nl();
    print("    /**");
    nl();
    print("     * Operation is not supported by this Iterator.");
    nl();
    print("     */");
    nl();
    print("    public void remove()");
    nl();
    print("    {");
    nl();
    print("      throw new UnsupportedOperationException();");
    nl();
    print("    }");
    nl();
    // This brace closes the nested EnumIterator class; the final brace below closes the produced
    // class.
    print("}");
    nl();
    print("\t");
    nl();
    print("  ");
    nl();
    print("}");
    nl();
  }

}
