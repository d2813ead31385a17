package de.evravio.ara.common.api;

/**
 * Id and revision of an explanation text as the sync request sends them.
 */
public class ExplanationTextPK {
    public int id;
    public int revision;
}
