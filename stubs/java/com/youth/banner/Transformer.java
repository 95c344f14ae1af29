// Stand-in for the youth banner page animations: the stand-in Banner switches images plainly, so this names that one kind.
package com.youth.banner;

public class Transformer {
    public static final Class<?> Default = Transformer.class;
}
