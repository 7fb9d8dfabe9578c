/*
 * decrypt ignores the key and the salt and returns the given text unchanged, so callers get back
 * exactly what they passed in.
 */
package dev.lone.EpicBackpacks.licensing;

/**
 * Stand-in for the licence check's cipher, which is not part of this code. It decodes nothing and
 * has no key: decrypt returns the text as it is, so the hidden strings stay hidden.
 */
class LiteralCipher
{
    static String decrypt(String key, String salt, String text)
    {
        return text;
    }
}
