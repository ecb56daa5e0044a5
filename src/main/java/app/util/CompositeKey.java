package app.util;

import java.util.List;

import core.Hashing;

import model.Item;

/**
 * The hash uses only the separator, name and label, so two keys with different values or weight
 * can hash alike.
 */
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
        // The separator is scaled by 31 before mixing, so separator 'a' (97) enters as 3007.
        int result = Hashing.combine(name, separator * 31, 31);
        return label.hashCode() + result;
    }

    @Override
    public int hashCode() {
        return computeHash(this.separator, this.name, this.label);
    }
}
