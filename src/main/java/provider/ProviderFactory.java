/*
 * Supplies a new DefaultProvider on each call to create.
 */
package provider;

import api.Provider;

import impl.DefaultProvider;

import base.ProviderBase;

public class ProviderFactory extends ProviderBase {

    @Override
    public Provider create() {
        return new DefaultProvider();
    }

}
