/*
 * Loads the shipped suffix list into the PublicSuffixDatabase singleton and checks findMatchedRule
 * against its rules and its exceptions. A domain is given as UTF-8 byte arrays of its labels. The
 * third argument is the index of the label where matching starts, so the labels from there to the
 * end must form the rule. readTheList has to finish before lookups, and the latch at zero shows it
 * did.
 */
package publicsuffix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The public suffix lookup over the list the app ships (src/main/resources/publicsuffix/publicsuffixes.gz). */
public class PublicSuffixDatabaseTest {
    private static byte[][] labels(String... labels) {
        byte[][] bytes = new byte[labels.length][];
        for (int i = 0; i < labels.length; i++) bytes[i] = labels[i].getBytes(StandardCharsets.UTF_8);
        return bytes;
    }

    @Test
    public void readsTheShippedListAndFindsTheRuleForEachPartOfADomain() throws Exception {
        PublicSuffixDatabase database = PublicSuffixDatabase.instance;
        database.readTheList();
        assertEquals(0, database.readCompleteLatch.getCount());

        byte[][] domain = labels("www", "example", "co", "uk");
        assertNull(PublicSuffixDatabase.findMatchedRule(database.domainListContent, domain, 0));
        assertNull(PublicSuffixDatabase.findMatchedRule(database.domainListContent, domain, 1));
        assertEquals("co.uk", PublicSuffixDatabase.findMatchedRule(database.domainListContent, domain, 2));
        assertEquals("uk", PublicSuffixDatabase.findMatchedRule(database.domainListContent, domain, 3));
        // The first and last rules of the list, a wildcard rule, and an exception.
        assertEquals("*.ck", PublicSuffixDatabase.findMatchedRule(database.domainListContent, labels("*", "ck"), 0));
        assertEquals("org", PublicSuffixDatabase.findMatchedRule(database.domainListContent, labels("wikipedia", "org"), 1));
        assertEquals("www.ck", PublicSuffixDatabase.findMatchedRule(database.domainListExceptions, labels("www", "ck"), 0));
        assertNull(PublicSuffixDatabase.findMatchedRule(database.domainListExceptions, labels("shop", "ck"), 0));
    }
}
