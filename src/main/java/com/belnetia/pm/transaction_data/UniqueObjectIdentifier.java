package com.belnetia.pm.transaction_data;

/**
 * Identifies an object by its home and key; equality and hash code are based
 * on both.
 */
class UniqueObjectIdentifier
{
    Object home;
    Object key;
    private int hashCache;

    private UniqueObjectIdentifier(Object home, Object key)
    {
        this.home = home;
        this.key = key;
        // Computed once, so home and key must be non-null and must keep their hash codes. For
        // example, hashes 2 and 5 give 31.
        hashCache = home.hashCode() * 13 + key.hashCode();
    }

    public int hashCode()
    {
        return hashCache;
    }

    public boolean equals(Object obj)
    {
        UniqueObjectIdentifier other = (UniqueObjectIdentifier) obj;
        return other.home.equals(home) && other.key.equals(key);
    }
}
