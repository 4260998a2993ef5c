package com.zentevio.cardgame.twentyeight.tools;

import com.zentevio.cardgame.twentyeight.common.CardKeys;
import com.zentevio.cardgame.twentyeight.common.Constants;
import com.zentevio.cardgame.twentyeight.model.card.Card;
import com.zentevio.cardgame.twentyeight.model.card.Suite;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Writes the robots' bid table (raw resource "bids") that SuggestionMaximumBidSize reads: one
 * 35-byte record "hand key|suit key-score", padded with spaces, for every four-card hand and each
 * suit as trump. Run by the build; the argument is the file to write.
 */
public class BidTableGenerator {
	private static final int RECORD_SIZE = 35;

	/**
	 * The one scoring rule: 10, plus the points of the hand's cards, plus 2 for each of them that
	 * is a trump, at most 28. A hand without points or length in trump stays under 15, so its
	 * robot passes.
	 */
	static int score(List<Card> hand, Suite trump) {
		int score = 10;
		for (Card card : hand) {
			score += card.getPoint();
			if (card.getSuite() == trump.ordinal()) {
				score += 2;
			}
		}
		return Math.min(score, Constants.MAX_POINT);
	}

	public static void main(String[] args) throws IOException {
		List<Card> deck = new ArrayList<Card>(CardKeys.cardKeys.keySet());
		File out = new File(args[0]);
		out.getParentFile().mkdirs();
		try (OutputStream stream = new BufferedOutputStream(new FileOutputStream(out))) {
			int n = deck.size();
			for (int a = 0; a < n; a++)
				for (int b = a + 1; b < n; b++)
					for (int c = b + 1; c < n; c++)
						for (int d = c + 1; d < n; d++) {
							List<Card> hand = new ArrayList<Card>(Arrays.asList(deck.get(a), deck.get(b), deck.get(c), deck.get(d)));
							Collections.sort(hand);
							String handKey = CardKeys.getKey(hand).toString();
							for (Suite suite : Suite.values()) {
								StringBuilder record = new StringBuilder(handKey).append('|')
										.append(CardKeys.getKey(suite)).append('-').append(score(hand, suite));
								while (record.length() < RECORD_SIZE) record.append(' ');
								stream.write(record.toString().getBytes(StandardCharsets.US_ASCII));
							}
						}
		}
	}
}
