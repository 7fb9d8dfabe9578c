/*
 * Produces the encrypted form of the address that LicenseChecker.verify opens. verify decrypts it
 * with the key and salt before use, so the string returned here is never opened as it stands. The
 * value comes from toString, so anything that turns this object into a string, such as
 * concatenation, also yields the encrypted text.
 */
package dev.lone.EpicBackpacks.licensing;

class UrlLiteral
{
    final LicenseChecker owner;

    UrlLiteral(LicenseChecker inst)
    {
        this.owner = inst;
    }

    /**
     * Scratch holder for the constant behind the byte being built. It is overwritten 88 times per
     * call, and only its value at each cast matters.
     */
    int i;

    // Builds the string byte by byte from shifted constants
    @Override
    public String toString()
    {
        // The array length fixes the encrypted text at 88 bytes. Changing it without also changing
        // the assignments below leaves trailing zero bytes or causes an index error.
        byte[] b = new byte[88];
        i = 1789288256;
        // The cast keeps bits n through n+7 of the constant, where n is the shift. A shift of 17
        // keeps bits 17 to 24, and everything above is dropped.
        b[0] = (byte) (i >>> 17);
        i = 178426184;
        b[1] = (byte) (i >>> 17);
        i = -2079517585;
        b[2] = (byte) (i >>> 4);
        i = 483425678;
        b[3] = (byte) (i >>> 2);
        i = -1302995831;
        b[4] = (byte) (i >>> 6);
        i = 959482371;
        b[5] = (byte) (i >>> 18);
        i = 1448352406;
        b[6] = (byte) (i >>> 20);
        i = -827388547;
        b[7] = (byte) (i >>> 21);
        i = -403218217;
        b[8] = (byte) (i >>> 1);
        i = -1597444104;
        b[9] = (byte) (i >>> 9);
        i = -1022295459;
        b[10] = (byte) (i >>> 3);
        i = 642259749;
        b[11] = (byte) (i >>> 23);
        i = 1184000738;
        b[12] = (byte) (i >>> 9);
        i = 1382206608;
        b[13] = (byte) (i >>> 19);
        i = 1226832767;
        b[14] = (byte) (i >>> 24);
        i = -861790732;
        b[15] = (byte) (i >>> 22);
        i = 90287735;
        // Each byte depends only on its own constant and shift, so editing one pair changes
        // exactly one position of the ciphertext.
        b[16] = (byte) (i >>> 5);
        i = 737496234;
        b[17] = (byte) (i >>> 5);
        i = -945964135;
        b[18] = (byte) (i >>> 20);
        i = -1927464158;
        b[19] = (byte) (i >>> 10);
        i = 1521853163;
        b[20] = (byte) (i >>> 15);
        i = -565619274;
        b[21] = (byte) (i >>> 8);
        i = -79119666;
        b[22] = (byte) (i >>> 3);
        i = -1973982404;
        b[23] = (byte) (i >>> 21);
        i = 130348803;
        b[24] = (byte) (i >>> 12);
        i = 659192571;
        b[25] = (byte) (i >>> 16);
        i = 93870825;
        b[26] = (byte) (i >>> 1);
        i = -1766960919;
        b[27] = (byte) (i >>> 1);
        i = -911920720;
        b[28] = (byte) (i >>> 2);
        i = 1821142099;
        b[29] = (byte) (i >>> 8);
        i = -1544318119;
        b[30] = (byte) (i >>> 6);
        i = -1951871196;
        b[31] = (byte) (i >>> 5);
        i = 376745270;
        // Every shift used here is 24 or less, so the kept bits stay within the 32-bit int. For
        // that reason >>> and >> would give the same byte, even for negative constants.
        b[32] = (byte) (i >>> 9);
        i = 624537353;
        b[33] = (byte) (i >>> 23);
        i = -642904312;
        b[34] = (byte) (i >>> 18);
        i = 695349997;
        b[35] = (byte) (i >>> 8);
        i = 647848991;
        b[36] = (byte) (i >>> 10);
        i = -1472810878;
        b[37] = (byte) (i >>> 21);
        i = 558830037;
        b[38] = (byte) (i >>> 16);
        i = 1628906552;
        b[39] = (byte) (i >>> 12);
        i = -1580764282;
        b[40] = (byte) (i >>> 18);
        i = 1750120625;
        b[41] = (byte) (i >>> 14);
        i = -633251009;
        b[42] = (byte) (i >>> 22);
        i = -771092844;
        b[43] = (byte) (i >>> 19);
        i = 945713589;
        b[44] = (byte) (i >>> 23);
        i = 251539008;
        b[45] = (byte) (i >>> 5);
        i = -737465993;
        b[46] = (byte) (i >>> 11);
        i = 228674852;
        b[47] = (byte) (i >>> 5);
        i = 1717465447;
        // A kept bit n+7 that is set makes the Java byte negative. The String constructor still
        // decodes it as a byte in the range 128 to 255.
        b[48] = (byte) (i >>> 17);
        i = -439959314;
        b[49] = (byte) (i >>> 18);
        i = -229682586;
        b[50] = (byte) (i >>> 8);
        i = 927699298;
        b[51] = (byte) (i >>> 24);
        i = 1847252230;
        b[52] = (byte) (i >>> 2);
        i = -1802963380;
        b[53] = (byte) (i >>> 20);
        i = -1674168795;
        b[54] = (byte) (i >>> 23);
        i = 286055639;
        b[55] = (byte) (i >>> 22);
        i = -1114290802;
        b[56] = (byte) (i >>> 14);
        i = 1100491263;
        b[57] = (byte) (i >>> 15);
        i = -1822850686;
        b[58] = (byte) (i >>> 22);
        i = 1978719673;
        b[59] = (byte) (i >>> 2);
        i = 1483834432;
        b[60] = (byte) (i >>> 11);
        i = 1253250529;
        b[61] = (byte) (i >>> 7);
        i = 1654884482;
        b[62] = (byte) (i >>> 5);
        i = -177164963;
        b[63] = (byte) (i >>> 10);
        i = -2044099088;
        // The order of the assignments does not matter, because i is reassigned before every use.
        // Only the index each result is stored at matters.
        b[64] = (byte) (i >>> 10);
        i = 956848744;
        b[65] = (byte) (i >>> 3);
        i = -197033767;
        b[66] = (byte) (i >>> 11);
        i = -875299863;
        b[67] = (byte) (i >>> 22);
        i = 975284512;
        b[68] = (byte) (i >>> 19);
        i = 1016675070;
        b[69] = (byte) (i >>> 10);
        i = -478923660;
        b[70] = (byte) (i >>> 12);
        i = -1523249789;
        b[71] = (byte) (i >>> 23);
        i = -1012985917;
        b[72] = (byte) (i >>> 20);
        i = 1640386255;
        b[73] = (byte) (i >>> 8);
        i = -1970404368;
        b[74] = (byte) (i >>> 21);
        i = -8905348;
        b[75] = (byte) (i >>> 16);
        i = 1597790642;
        b[76] = (byte) (i >>> 3);
        i = 299456638;
        b[77] = (byte) (i >>> 18);
        i = -627238624;
        b[78] = (byte) (i >>> 22);
        i = 190217590;
        b[79] = (byte) (i >>> 16);
        i = -1662621829;
        b[80] = (byte) (i >>> 23);
        i = 1749739816;
        b[81] = (byte) (i >>> 5);
        i = 937068938;
        b[82] = (byte) (i >>> 23);
        i = 1490826218;
        b[83] = (byte) (i >>> 14);
        i = -2052404163;
        b[84] = (byte) (i >>> 18);
        i = -117084033;
        b[85] = (byte) (i >>> 18);
        i = -1843795734;
        b[86] = (byte) (i >>> 11);
        i = -950408541;
        b[87] = (byte) (i >>> 11);

        // No charset is given, so the JVM default charset decodes the bytes. LiteralCipher.decrypt
        // receives whatever characters that charset produces.
        String encrypted = new String(b);

        return encrypted;
    }

}
