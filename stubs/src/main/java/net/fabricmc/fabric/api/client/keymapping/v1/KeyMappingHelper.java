// Stand-in for Fabric API's key mapping helper, which no registry serves here; the stand-in host
// hands key presses to the registered mappings.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private static final List<KeyMapping> REGISTERED = new ArrayList<>();

    private KeyMappingHelper() {
    }

    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        // Fabric API rejects a second mapping of the same name; this adds every copy.
        REGISTERED.add(mapping);
        return mapping;
    }

    public static List<KeyMapping> registered() {
        return REGISTERED;
    }
}
