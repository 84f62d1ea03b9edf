/*
 * Writes a vector's coordinates as text: the prefix, then each coordinate formatted by the shared
 * NumberFormat with the separator between neighbours, then the suffix. A subclass implements c to
 * pull the coordinates out of its vector type and pass them to b. format runs c on a fresh buffer
 * with a field position of 0.
 */
package geom.format;

import java.text.FieldPosition;
import java.text.NumberFormat;

import org.apache.commons.math3.geometry.Space;
import org.apache.commons.math3.geometry.Vector;
import org.apache.commons.math3.util.CompositeFormat;

public abstract class VectorFormat<S extends Space> {
   private final String prefix;
   private final String suffix;
   private final String separator;
   private final String trimmedPrefix;
   private final String trimmedSuffix;
   private final String trimmedSeparator;
   private final NumberFormat format;

   protected VectorFormat(String prefix, String suffix, String separator, NumberFormat format) {
      this.prefix = prefix;
      this.suffix = suffix;
      this.separator = separator;
      this.trimmedPrefix = prefix.trim();
      this.trimmedSuffix = suffix.trim();
      this.trimmedSeparator = separator.trim();
      this.format = format;
   }

   public String format(Vector<S> vector) {
      return this.c(vector, new StringBuffer(), new FieldPosition(0)).toString();
   }

   public abstract StringBuffer c(Vector<S> vector, StringBuffer buffer, FieldPosition position);

   /**
    * For prefix "{", separator "; ", suffix "}" and values 1 and 2, this appends {1; 2} when the
    * format prints whole numbers plainly. With no values, only the prefix and suffix are written.
    * The field position is reset to 0..0 before anything is appended.
    */
   protected StringBuffer b(StringBuffer buffer, FieldPosition position, double... values) {
      position.setBeginIndex(0);
      position.setEndIndex(0);
      buffer.append(this.prefix);
      int i = 0;

      for(int n = values.length; i < n; ++i) {
         if (i > 0) {
            buffer.append(this.separator);
         }

         CompositeFormat.formatDouble(values[i], this.format, buffer, position);
      }

      buffer.append(this.suffix);
      return buffer;
   }
}
