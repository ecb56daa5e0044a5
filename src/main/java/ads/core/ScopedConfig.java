/*
 * Config type that only passes its source to ConfigBase.
 */
package ads.core;

public class ScopedConfig extends ConfigBase {
    public ScopedConfig(ConfigContext source) {
        super(source);
    }
}
