/*
 * Holds two nullable Boolean flags with no behaviour of its own.
 */
package nl.valtavik.vast;

class Runes {
    public Boolean hasInsight;
    public Boolean hasSpellBook;
}
