/*
 * Keeps the LicenseChecker passed in. decode returns a constant string, so its result never
 * depends on that checker.
 */
package dev.lone.EpicBackpacks.licensing;

/**
 * Stand-in for the licence check's hidden header value, which is not part of this code.
 * No plain text takes its place.
 */
class HeaderValueLiteral
{
    final LicenseChecker owner;

    HeaderValueLiteral(LicenseChecker inst)
    {
        this.owner = inst;
    }

    public String decode()
    {
        return "";
    }
}
