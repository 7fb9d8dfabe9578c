/*
 * Keeps a reference to its LicenseChecker. decode ignores it and returns one unchanging string on
 * each call.
 */
package dev.lone.EpicBackpacks.licensing;

/**
 * Stand-in for the licence check's hidden header name, which is not part of this code.
 * No plain text takes its place.
 */
class HeaderNameLiteral
{
    final LicenseChecker owner;

    HeaderNameLiteral(LicenseChecker inst)
    {
        this.owner = inst;
    }

    public String decode()
    {
        return "";
    }
}
