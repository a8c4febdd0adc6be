/*
 * Base for script wrappers of report elements. Subclasses register named properties, and the Rhino
 * get, put and has hooks consult that registry before falling back to ordinary object slots. A
 * registered Property holds reflected getter and setter methods plus an optional fixed owner.
 * Without an owner it calls them on whatever element is wrapped at the moment of access, so
 * properties registered once follow later setElement calls. For a fixed value, put goes to the
 * ordinary slot, while get keeps returning the registered value.
 */
package fendato.report.script;

import fendato.report.ReportElement;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Scriptable wrapper of a report element. Its named properties are read and written through
 * getter and setter methods, on the element or on an object of its, or hold a fixed value.
 */
public abstract class PainterScriptable extends ScriptableObject {
   /**
    * Property.getOwner reads this at access time, so swapping the element changes the target of
    * every property registered without an owner.
    */
   private ReportElement elem;
   /**
    * Registered properties by name: a Property, or a fixed value that the script gets as it is.
    */
   private Map<String, Object> properties = new HashMap<>();

   /**
    * Set the report element for this element to wrap.
    */
   public void setElement(ReportElement elem) {
      this.elem = elem;
   }

   /**
    * Get the wrapped report element.
    */
   public ReportElement getElement() {
      return elem;
   }

   /**
    * Add a property whose getter and setter are called on the element wrapped at the time of the
    * access.
    */
   public void addProperty(String name, String getter, String setter, Class type,
                           Class ownerClass) {
      addProperty(name, getter, setter, type, ownerClass, null);
   }

   /**
    * Add a property whose getter and setter are called on the owner, or on the wrapped element if
    * the owner is null.
    */
   public void addProperty(String name, String getter, String setter, Class type,
                           Class ownerClass, Object owner) {
      // Both methods are resolved now, so a misnamed getter or setter fails at registration. The
      // setter is looked up by the declared type, for example setXAxisAt(Double) for type Double.
      properties.put(name, new Property(getMethod(ownerClass, getter),
         getMethod(ownerClass, setter, type), type, owner));
   }

   /**
    * Add a property with a fixed value.
    */
   public void addProperty(String name, Object value) {
      properties.put(name, value);
   }

   /**
    * Get a named property. A registered one reads its getter or its fixed value.
    */
   public Object get(String name, Scriptable start) {
      Object prop = properties.get(name);

      if(prop instanceof Property) {
         return ((Property) prop).get();
      }

      // A null fixed value cannot be told apart from an absent one and falls through to the
      // ordinary slot lookup.
      return prop != null ? prop : super.get(name, start);
   }

   /**
    * Set a named property. A registered one calls its setter with the value in its type.
    */
   public void put(String name, Scriptable start, Object value) {
      Object prop = properties.get(name);

      if(prop instanceof Property) {
         ((Property) prop).set(value);
      }
      else {
         super.put(name, start, value);
      }
   }

   /**
    * Check whether a named property exists.
    */
   public boolean has(String name, Scriptable start) {
      // A registered name counts as present even when its getter would return null.
      return properties.containsKey(name) || super.has(name, start);
   }

   /**
    * Find a public method by name and parameter types. A missing method is an error.
    */
   static Method getMethod(Class cls, String name, Class... params) {
      try {
         return cls.getMethod(name, params);
      }
      catch(NoSuchMethodException e) {
         // Rethrown as an unchecked Error so callers such as constructors need no throws clause.
         throw new NoSuchMethodError(e.getMessage());
      }
   }

   /**
    * Call a method and return its result as a script value. What it throws reaches the script.
    */
   static Object call(Scriptable scope, Method method, Object obj, Object... args) {
      try {
         // Results are converted with javaToJS in the top-level scope, so Java objects reach the
         // script as wrapped objects whose methods it can call.
         return Context.javaToJS(method.invoke(obj, args), getTopLevelScope(scope));
      }
      catch(Exception e) {
         // Reflection failures and exceptions thrown by the invoked method alike become script
         // runtime exceptions.
         throw Context.throwAsScriptRuntimeEx(e);
      }
   }

   /**
    * A property read and written by a getter and setter pair.
    */
   private class Property {
      private final Method getter;
      private final Method setter;
      private final Class type;
      private final Object owner;

      Property(Method getter, Method setter, Class type, Object owner) {
         this.getter = getter;
         this.setter = setter;
         this.type = type;
         this.owner = owner;
      }

      Object get() {
         return call(PainterScriptable.this, getter, getOwner());
      }

      void set(Object value) {
         // The script value is converted to the property's type first, so a script null for a
         // Double setting passes null.
         call(PainterScriptable.this, setter, getOwner(), Context.jsToJava(value, type));
      }

      Object getOwner() {
         return owner != null ? owner : elem;
      }
   }
}
