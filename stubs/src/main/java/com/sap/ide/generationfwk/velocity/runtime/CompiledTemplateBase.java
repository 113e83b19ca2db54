/*
 * Stand-in for the generation framework: base of the compiled templates. generate binds the
 * output writer to the thread, so that includes (which may have no parent template) write into the
 * output of the template that runs them; it puts "helper" (the template's helper) and "encoding"
 * into the context. iterate counts the elements in _velocityCount from 0.
 */
package com.sap.ide.generationfwk.velocity.runtime;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public abstract class CompiledTemplateBase {

  private static final ThreadLocal<Writer> OUTPUT = new ThreadLocal<Writer>();

  private final CompiledTemplateBase mParentTemplate;
  protected int _velocityCount;

  protected CompiledTemplateBase(CompiledTemplateBase parentTemplate) {
    mParentTemplate = parentTemplate;
  }

  protected CompiledTemplateBase getParentTemplate() {
    return mParentTemplate;
  }

  protected Object doCreateTemplateHelper() {
    return null;
  }

  protected abstract void doGenerate(Map rootContext) throws IOException;

  /** Renders the template with the context into the writer. */
  public final void generate(Map<String, Object> context, String encoding, Writer out) throws IOException {
    Writer previous = OUTPUT.get();
    OUTPUT.set(out);
    try {
      context.put("helper", doCreateTemplateHelper());
      context.put("encoding", encoding);
      doGenerate(context);
    } finally {
      OUTPUT.set(previous);
    }
  }

  protected void initialize() {
    _velocityCount = 0;
  }

  /** Prints the text of the value; null prints nothing. */
  protected void print(Object value) throws IOException {
    if (value != null) {
      OUTPUT.get().write(value.toString());
    }
  }

  protected void nl() throws IOException {
    print("\n");
  }

  /** Iterates a collection, the values of a map, an array; null gives nothing. */
  protected Iterator iterate(Object values) {
    final Iterator it;
    if (values instanceof Map) {
      it = ((Map) values).values().iterator();
    } else if (values instanceof Collection) {
      it = ((Collection) values).iterator();
    } else if (values != null && values.getClass().isArray()) {
      final Object array = values;
      it = new Iterator() {
        int i;
        public boolean hasNext() { return i < Array.getLength(array); }
        public Object next() { return Array.get(array, i++); }
      };
    } else {
      it = Collections.emptyIterator();
    }
    _velocityCount = -1;
    return new Iterator() {
      public boolean hasNext() { return it.hasNext(); }
      public Object next() {
        _velocityCount++;
        return it.next();
      }
    };
  }

  protected boolean isEQ(Object a, Object b) {
    return Objects.equals(a, b);
  }

  protected boolean isNE(Object a, Object b) {
    return !isEQ(a, b);
  }

  protected boolean isGT(int a, int b) {
    return a > b;
  }
}
