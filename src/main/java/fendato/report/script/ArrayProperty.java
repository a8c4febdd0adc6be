/*
 * Exposes an indexed getter and setter pair as a script array whose length is fixed at
 * construction. Both methods are resolved once on the owner's runtime class, so a missing pair
 * fails at creation with NoSuchMethodError. Each index read or write then invokes them on the same
 * owner, with the script value converted to the declared type. For an AttributeChartLens owner,
 * name "Label", type String and length 3, chart.label[1] = 'Feb' calls setLabel(1, "Feb").
 */
package fendato.report.script;

import java.lang.reflect.Method;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * A script array of fixed length whose entries are read and written by an indexed getter and
 * setter of an owner object, such as getLabel(int) and setLabel(int, String).
 */
public class ArrayProperty extends ScriptableObject {
   private Object owner;
   private Method getter;
   private Method setter;
   private Class type;
   private int length;

   /**
    * Create an array over owner.get<name>(int) and owner.set<name>(int, type).
    */
   public ArrayProperty(Object owner, String name, Class type, int length) {
      this.owner = owner;
      this.getter = PainterScriptable.getMethod(owner.getClass(), "get" + name, int.class);
      this.setter = PainterScriptable.getMethod(owner.getClass(), "set" + name, int.class, type);
      this.type = type;
      this.length = length;
   }

   /**
    * Get the class name of this scriptable object.
    */
   public String getClassName() {
      return "ArrayProperty";
   }

   /**
    * Get the length of the array, or another named property.
    */
   public Object get(String name, Scriptable start) {
      // The length is answered from the stored count, not from the owner, so it does not follow
      // later changes in the owner's data.
      return "length".equals(name) ? Integer.valueOf(length) : super.get(name, start);
   }

   /**
    * Get an entry from the owner's getter. An index outside the array is not found.
    */
   public Object get(int index, Scriptable start) {
      return has(index, start) ? PainterScriptable.call(this, getter, owner, index) : NOT_FOUND;
   }

   /**
    * Check whether an index is inside the array.
    */
   public boolean has(int index, Scriptable start) {
      // With length 3, indexes 0 to 2 are inside, and 3 or -1 are not. Outside indexes make get
      // return NOT_FOUND, which the script sees as undefined.
      return index >= 0 && index < length;
   }

   /**
    * Set an entry with the owner's setter. An index outside the array is ignored.
    */
   public void put(int index, Scriptable start, Object value) {
      // An out-of-range write returns without error, so the owner keeps its earlier value.
      if(has(index, start)) {
         PainterScriptable.call(this, setter, owner, index, Context.jsToJava(value, type));
      }
   }
}
