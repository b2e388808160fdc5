/*
 * Chooses the evaluators for a position from material counts and tunes the search depth.
 * buildPieceClassNames tests material in piece slots 1 to 15 of each side, leaving slot 16 unread,
 * and returns class simple names. createStrategies turns that list into GameListener instances in
 * the same order and installs them with g.setListeners. estimateBranching plays one line on a
 * board copy to measure the branching factor, which adjustDepth then compares with a ply-dependent
 * reference to raise the depth.
 */
package com.selvobex.chess.app;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class PhaseClassifier {
	private PhaseClassifier() {
	}

	/**
	 * Builds the list of evaluator class names that fit the current game phase.
	 */
	static ArrayList buildPieceClassNames(Board g) {
		// Each branch adds one evaluator and one score evaluator, so the list holds exactly two
		// names.
		ArrayList classNames = new ArrayList();
		boolean hasSideBelowTwoRooks = false;
		Side[] allSides = Side.all();
		for (Side s : allSides) {
			// One low side is enough to take the endgame branch.
			if (isSideLow(g, s)) {
				hasSideBelowTwoRooks = true;
				break;
			}
		}
		if (hasSideBelowTwoRooks) {
			// True when neither side has a non-pawn in slots 1 to 15.
			if (hasOnlyPawns(g)) {
				classNames.add(CenterEdgePawnEvaluator.class.getSimpleName());
				classNames.add(PawnEndgameScoreEvaluator.class.getSimpleName());
			} else if (hasPawnlessSide(g)) {
				if (isMinorOnly(g)) {
					classNames.add(EndgameEvaluator.class.getSimpleName());
				} else {
					classNames.add(KnightOutpostTerm.class.getSimpleName());
				}
				classNames.add(PieceEndgameScoreEvaluator.class.getSimpleName());
			} else {
				classNames.add(PawnEvaluator.class.getSimpleName());
				classNames.add(PieceEndgameScoreEvaluator.class.getSimpleName());
			}
		} else {
			// Opening terms are used unless some side's slots 9 to 15 hold less than four rooks'
			// worth.
			if (!hasLowMaterial(g)) {
				classNames.add(PositionEvaluator.class.getSimpleName());
				classNames.add(OpeningScoreEvaluator.class.getSimpleName());
			} else {
				classNames.add(MobilityEvaluator.class.getSimpleName());
				classNames.add(MiddlegameScoreEvaluator.class.getSimpleName());
			}
		}
		return classNames;
	}

	private static boolean hasLowMaterial(Board g) {
		Side[] allSides = Side.all();
		for (Side s : allSides) {
			int pieceBase = s.getPieceBase();
			int c = 0;
			// Slots 9 to 15 are summed whatever their type.
			for (int i = 9; i <= 15; i++) {
				PieceOnSquare p = g.pieces[i + pieceBase];
				if (p.isOccupied()) {
					c += p.getPieceType().getValue();
				}
			}
			if (c < InternalPieceType.rook.getValue() * 4) {
				return true;
			}
		}
		return false;
	}

	private static boolean isSideLow(Board g, Side s) {
		int pieceBase = s.getPieceBase();
		int c = 0;
		for (int i = 1; i < 16; i++) {
			PieceOnSquare p = g.pieces[i + pieceBase];
			if (p.isOccupied() && p.getPieceType() != InternalPieceType.pawn) {
				c += p.getPieceType().getValue();
			}
		}
		// Pawns are not counted, so a side with one rook and any number of pawns is low.
		return c < InternalPieceType.rook.getValue() * 2;
	}

	private static boolean hasOnlyPawns(Board g) {
		Side[] allSides = Side.all();
		for (Side s : allSides) {
			int pieceBase = s.getPieceBase();
			for (int i = 1; i < 16; i++) {
				PieceOnSquare p = g.pieces[i + pieceBase];
				if (p.isOccupied() && p.getPieceType() != InternalPieceType.pawn) {
					return false;
				}
			}
		}
		return true;
	}

	private static boolean hasPawnlessSide(Board g) {
		boolean foundPawnless = false;
		Side[] allSides = Side.all();
		for (Side s : allSides) {
			boolean empty = true;
			int pieceBase = s.getPieceBase();
			for (int i = 1; i < 16; i++) {
				PieceOnSquare p = g.pieces[i + pieceBase];
				if (p.isOccupied()) {
					empty = false;
					if (p.getPieceType() == InternalPieceType.pawn) {
						// Any pawn on either side ends the test with false.
						return false;
					}
				}
			}
			if (empty) {
				foundPawnless = true;
			}
		}
		return foundPawnless;
	}

	private static boolean isMinorOnly(Board g) {
		// True only when one side has exactly one bishop and one knight and the other side has
		// nothing in slots 1 to 15; any other piece type, a second minor of the same kind, or any
		// piece seen after the bishop-and-knight side returns false.
		boolean sideWithoutMinorFound = false;
		boolean sideWithMinorsFound = false;
		Side[] allSides = Side.all();
		for (Side s : allSides) {
			boolean hasBishop = false;
			boolean hasKnight = false;
			int pieceBase = s.getPieceBase();
			for (int i = 1; i < 16; i++) {
				PieceOnSquare p = g.pieces[i + pieceBase];
				if (p.isOccupied()) {
					if (p.getPieceType() != InternalPieceType.knight
							&& p.getPieceType() != InternalPieceType.bishop) {
						return false;
					}
					if (sideWithMinorsFound) {
						return false;
					}
					// Here the type is already knight or bishop, so not-knight means bishop and
					// not-bishop means knight.
					if (p.getPieceType() != InternalPieceType.knight) {
						if (hasBishop) {
							return false;
						}
						hasBishop = true;
					}
					if (p.getPieceType() != InternalPieceType.bishop) {
						if (hasKnight) {
							return false;
						}
						hasKnight = true;
					}
				}
			}
			if (hasBishop && hasKnight) {
				sideWithMinorsFound = true;
			} else if (!hasBishop && !hasKnight) {
				sideWithoutMinorFound = true;
			}
		}
		return sideWithoutMinorFound && sideWithMinorsFound;
	}

	static void createStrategies(Board g, java.util.List classNames, int stateRating) {
		// Slots follow the list order; a name matching none of the branches leaves its slot null.
		GameListener[] listeners = new GameListener[classNames.size()];
		for (int i = 0; i < classNames.size(); i++) {
			String className = (String) classNames.get(i);
			// stateRating reaches only the four score evaluators.
			if (OpeningScoreEvaluator.class.getSimpleName().equals(className)) {
				listeners[i] = new OpeningScoreEvaluator(g, stateRating);
			} else if (MiddlegameScoreEvaluator.class.getSimpleName().equals(className)) {
				listeners[i] = new MiddlegameScoreEvaluator(g, stateRating);
			} else if (PieceEndgameScoreEvaluator.class.getSimpleName().equals(className)) {
				listeners[i] = new PieceEndgameScoreEvaluator(g, stateRating);
			} else if (PawnEndgameScoreEvaluator.class.getSimpleName().equals(className)) {
				listeners[i] = new PawnEndgameScoreEvaluator(g, stateRating);
			} else if (PositionEvaluator.class.getSimpleName().equals(className)) {
				listeners[i] = new PositionEvaluator(g);
			} else if (MobilityEvaluator.class.getSimpleName().equals(className)) {
				listeners[i] = new MobilityEvaluator(g);
			} else if (CenterEdgePawnEvaluator.class.getSimpleName().equals(className)) {
				listeners[i] = new CenterEdgePawnEvaluator(g);
			} else if (EndgameEvaluator.class.getSimpleName().equals(className)) {
				listeners[i] = new EndgameEvaluator(g);
			} else if (KnightOutpostTerm.class.getSimpleName().equals(className)) {
				listeners[i] = new KnightOutpostTerm(g);
			} else if (PawnEvaluator.class.getSimpleName().equals(className)) {
				listeners[i] = new PawnEvaluator(g);
			}
		}
		g.setListeners(listeners);
	}

	/**
	 * Raises the search depth when the branching factor is low compared to a reference value that
	 * grows with the ply count. One more ply is added when the depth would stay unchanged and
	 * hasPawnlessSide holds.
	 *
	 * @return adjusted search depth
	 */
	static int adjustDepth(int currentDepth, Board g, double branches) {
		int newDepth = currentDepth;
		double referenceBranching;
		// Reference branching is 16 before ply 10, 25 before ply 20, and 36 after that.
		if (g.plyCount < 10) {
			referenceBranching = 16.0;
		} else if (g.plyCount < 20) {
			referenceBranching = 25.0;
		} else {
			referenceBranching = 36.0;
		}
		// Scales the depth so that branches^newDepth matches reference^depth: depth 4, reference
		// 16 and 8 branches give 4 * ln 16 / ln 8 = 5.33, rounded to 5.
		double newDepthD = currentDepth * (Math.log(referenceBranching) / Math.log(branches));
		// The depth is only raised, never lowered.
		if (newDepthD > currentDepth) {
			newDepth = (int) Math.round(newDepthD);
		}
		// Without a raise, a position with no pawns and a side reduced to its king gets one extra
		// ply.
		if (newDepth == currentDepth && hasPawnlessSide(g)) {
			newDepth++;
		}
		return newDepth;
	}

	/**
	 * Estimates the branching factor by following one line of up to four plies and taking the
	 * geometric mean of the move counts.
	 */
	static double estimateBranching(Board g, int searchDepth, Move[] depthMove) {
		// Moves are played on gC rather than on g.
		Board gC = g.copyBoard();
		MoveGenerator gen = new MoveGenerator(gC);
		long totalMoves = 1;
		Move bestMove = null;
		double plyCount = 0.0;
		for (int i = 0; i < searchDepth; i++) {
			if (bestMove != null) {
				gC.makeMove(bestMove);
			}
			bestMove = null;
			// depthMove supplies one entry per ply and is read at indexes below both searchDepth
			// and 4.
			java.util.List moves = gen.generateMoves(depthMove[i], null);
			for (Iterator it = moves.iterator(); it.hasNext();) {
				Move m = (Move) it.next();
				// Legality is tested by making the move, checking king safety and undoing it.
				gC.makeMove(m);
				boolean valid = gC.isKingSafe();
				gC.undoMove();
				// The first legal move is kept, then replaced by each later legal move to an empty
				// square, so the line follows the last legal non-capture when there is one.
				if (valid && (gC.squareToPiece[m.getTo().getIndex()] == 0 || bestMove == null)) {
					bestMove = m;
					// A legal pawn move whose target column equals sideToMove.getBackRank() ends
					// the scan at once.
					if (gC.pieces[gC.squareToPiece[m.getFrom().getIndex()]].getPieceType() == InternalPieceType.pawn
							&& m.getTo().getCol() == gC.sideToMove.getBackRank()) {
						break;
					}
				}
			}
			// Every generated move counts here, including moves that fail the king-safety test.
			totalMoves *= (long) moves.size();
			plyCount++;
			// Stops after four plies or when the side to move has no legal move.
			if (bestMove == null || plyCount == 4) {
				break;
			}
		}
		// Takes the geometric mean of the move counts: 20 and 30 moves give sqrt(600), about 24.5.
		double branching = Math.pow(totalMoves, 1.0 / plyCount);
		// A product of exactly 1, as with one move per ply, becomes 1.1 so that ln(branches) in
		// adjustDepth is not zero.
		if (branching == 1.0) {
			branching = 1.1;
		}
		return branching;
	}
}
