/*
 * Produces the 16-byte key string that LicenseChecker passes to LiteralCipher.decrypt together
 * with the salt. Each byte is the low eight bits of a constant shifted right.
 */
package dev.lone.EpicBackpacks.licensing;

class KeyLiteral
{
    final LicenseChecker owner;

    KeyLiteral(LicenseChecker inst)
    {
        this.owner = inst;
    }

    /**
     * Holds only the current constant. It is overwritten for every byte and carries nothing from
     * one call to the next.
     */
    int i;

    // Builds the string byte by byte from shifted constants
    public String decode()
    {
        byte[] b = new byte[16];
        i = -376099121;
        b[0] = (byte) (i >>> 12);
        i = -1962365996;
        b[1] = (byte) (i >>> 19);
        i = 744878300;
        b[2] = (byte) (i >>> 1);
        i = 1709738387;
        b[3] = (byte) (i >>> 2);
        i = -301791498;
        b[4] = (byte) (i >>> 4);
        i = -1400447066;
        b[5] = (byte) (i >>> 12);
        i = 1026069377;
        b[6] = (byte) (i >>> 9);
        i = -1418327183;
        b[7] = (byte) (i >>> 3);
        i = -1828251048;
        b[8] = (byte) (i >>> 6);
        i = -1318046809;
        b[9] = (byte) (i >>> 3);
        i = -506746064;
        b[10] = (byte) (i >>> 7);
        i = 848791151;
        b[11] = (byte) (i >>> 23);
        i = 417720307;
        b[12] = (byte) (i >>> 22);
        i = 1671827636;
        b[13] = (byte) (i >>> 19);
        i = 1985185533;
        b[14] = (byte) (i >>> 4);
        i = 120297152;
        b[15] = (byte) (i >>> 20);

        // No charset is given, so the JVM default charset turns the bytes into characters.
        String key = new String(b);

        return key;
    }

}
