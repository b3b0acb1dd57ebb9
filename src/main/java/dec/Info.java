package dec;

import java.util.HashMap;
import java.util.Map;

/**
* The values of a declaration: the header fields and the named values and lists of _collection
*/
public class Info
{
 /** Header values */
 public String _an, _luna, _cif, _rec, _sumaControl, _version;

 /** Named values: a String or a list (String[]) */
 public Map<String, Object> _collection = new HashMap<String, Object>();

 /**
  * Stores a single String; a later call with the same name replaces any list held there.
  */
 public void setValue(String name, String value) {_collection.put(name, value);}//End setValue

 public void setValue(String name, String [] value) {_collection.put(name, value);}//End setValue

 /**
  * Throws ClassCastException when name holds a list.
  */
 public String getValue(String name) {return (String)_collection.get(name);}//End getValue

 /**
  * Throws ClassCastException when name holds a single String, and NullPointerException when it was
  * never set.
  */
 public String getValue(String name, int i) {return ((String[])_collection.get(name))[i];}//End getValue

 /**
 * @return the length of the list name, 0 when it was never set */
 public int getArrayLength(String name)
 {
  Object list = _collection.get(name);
  // A single String stored under name also counts as 0.
  return list instanceof String[] ? ((String[])list).length : 0;
 }//End getArrayLength
}//End Info
