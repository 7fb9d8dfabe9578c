/*
 * Keeps the LicenseChecker that built it. decode returns the same fixed string every time and
 * never reads the owner.
 */
package dev.lone.EpicBackpacks.licensing;

/**
 * Stand-in for the licence check's hidden blocked message, which is not part of this code.
 * No plain text takes its place.
 */
class BlockedMessageLiteral
{
    final LicenseChecker owner;

    BlockedMessageLiteral(LicenseChecker inst)
    {
        this.owner = inst;
    }

    public String decode()
    {
        return "";
    }
}
