/*
 * Key built from items, a separator, a weight, a label and a name, with all fields final. Equality
 * compares all five values, but the hash uses only separator, name and label, so equal keys always
 * hash alike.
 */
package app.util;

import java.util.List;
import java.util.Objects;

import core.Hashing;

import model.Item;

public class CompositeKey {
    public final List<Item> values;
    public final char separator;
    public final double weight;
    public final String label;
    public final String name;

    public CompositeKey(List<Item> values, char separator, double unused, double weight, String label, String name) {
        this.values = values;
        this.separator = separator;
        this.weight = weight;
        this.label = label;
        this.name = name;
    }

    // Mixes the separator and the name first, then adds the label's hash.
    public static int computeHash(char separator, String name, String label) {
        // Hashing.combine receives the name, the separator times 31, and 31; for separator ','
        // (44) the middle argument is 1364.
        int result = Hashing.combine(name, separator * 31, 31);
        return label.hashCode() + result;
    }

    @Override
    public int hashCode() {
        return computeHash(this.separator, this.name, this.label);
    }

    @Override
    public boolean equals(Object o) {
        // Keys that differ only in values or weight hash alike but are unequal. Double.compare
        // makes NaN weights equal to each other and makes 0.0 differ from -0.0.
        if (this == o) return true;
        if (!(o instanceof CompositeKey)) return false;
        CompositeKey other = (CompositeKey) o;
        return separator == other.separator
                && Double.compare(weight, other.weight) == 0
                && Objects.equals(values, other.values)
                && Objects.equals(label, other.label)
                && Objects.equals(name, other.name);
    }
}
