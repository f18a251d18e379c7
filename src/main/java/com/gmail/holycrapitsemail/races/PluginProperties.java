/*
 * Loads, saves and reads key-value settings from one properties file whose path is fixed at
 * construction. Its getters fill in missing keys with the default they are given, so a later save
 * writes those defaults to the file.
 */
package com.gmail.holycrapitsemail.races;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Properties;

public class PluginProperties extends Properties {
	 static final long serialVersionUID = 0L;
     private String fileName;
	 
     public PluginProperties(String fn) {
          super();
          fileName = fn;
     }
     
     public void load() {
          File file = new File(fileName);
          // A missing file is not an error; the properties simply stay empty.
          if (file.exists()) {
               try (FileInputStream in = new FileInputStream(fileName)) {
                    load(in);
               } catch (IOException ex) {
                    throw new UncheckedIOException(ex);
               }
          }
     }
     
     public void save(String start) {
          try (FileOutputStream out = new FileOutputStream(fileName)) {
               // The start text is written as the comment header of the file; a failed write is
               // only printed.
               store(out, start);
          } catch (IOException ex) {
               ex.printStackTrace();
          }
     }
     
     public int getInteger(String key, int val) {
          if (containsKey(key)) {
               // A stored value that is not a whole number makes parseInt throw
               // NumberFormatException.
               return Integer.parseInt(getProperty(key));
          }
          // For example, getInteger("x", 5) with no "x" stores "5" and returns 5, and the next
          // call parses "5".
          put(key,String.valueOf(val));
          return val;
     }
     
     public String getString(String key, String val) {
          if (containsKey(key)) {
               return getProperty(key);
          }
          put(key,val);
          return val;
     }
}
