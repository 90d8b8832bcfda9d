// Stand-in for authlib, which the server ships: a profile's properties by name.
package com.mojang.authlib.properties;

import java.util.HashMap;

/**
 * put replaces a value with the same name; authlib's map keeps several.
 */
public class PropertyMap extends HashMap<String, Property> {
}
