/*
 * Keeps the LicenseChecker that built it. decode gives back one fixed string on every call,
 * whatever that checker's state.
 */
package dev.lone.EpicBackpacks.licensing;

/**
 * Stand-in for the licence check's hidden abort message, which is not part of this code.
 * No plain text takes its place.
 */
class AbortMessageLiteral
{
    final LicenseChecker owner;

    AbortMessageLiteral(LicenseChecker inst)
    {
        this.owner = inst;
    }

    public String decode()
    {
        return "";
    }
}
