/*
 * Produces the 16-byte salt string that LicenseChecker passes to LiteralCipher.decrypt together
 * with the key. Each byte is the low eight bits of a constant shifted right.
 */
package dev.lone.EpicBackpacks.licensing;

class SaltLiteral
{
    final LicenseChecker owner;

    SaltLiteral(LicenseChecker inst)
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
        i = 266771768;
        b[0] = (byte) (i >>> 6);
        i = 464047983;
        b[1] = (byte) (i >>> 19);
        i = -281815217;
        b[2] = (byte) (i >>> 21);
        i = -80213196;
        b[3] = (byte) (i >>> 16);
        i = 1248566750;
        b[4] = (byte) (i >>> 17);
        i = -139145173;
        b[5] = (byte) (i >>> 10);
        i = 1928606076;
        b[6] = (byte) (i >>> 8);
        i = -1637127768;
        b[7] = (byte) (i >>> 3);
        i = -1765668624;
        b[8] = (byte) (i >>> 17);
        i = 449440840;
        b[9] = (byte) (i >>> 17);
        i = -1333365898;
        b[10] = (byte) (i >>> 8);
        i = 401624150;
        b[11] = (byte) (i >>> 6);
        i = -968514110;
        b[12] = (byte) (i >>> 21);
        i = 1265274096;
        b[13] = (byte) (i >>> 6);
        i = 590663749;
        b[14] = (byte) (i >>> 10);
        i = 895425674;
        b[15] = (byte) (i >>> 24);

        // No charset is given, so the JVM default charset turns the bytes into characters.
        String salt = new String(b);

        return salt;
    }

}
