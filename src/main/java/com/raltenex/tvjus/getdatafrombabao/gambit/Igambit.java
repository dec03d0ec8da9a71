package com.raltenex.tvjus.getdatafrombabao.gambit;

import com.raltenex.tvjus.getdatafrombabao.bean.Gambit;
import com.raltenex.tvjus.getdatafrombabao.bean.GambitType;
import com.raltenex.tvjus.getdatafrombabao.bean.ProgramGambit;

import java.util.List;

/**
 * Topic calls. GambitImp never returns null: a nonzero err gives an empty list (or an empty
 * ProgramGambit), and request failures are thrown. pgi is the first item and pgn the number of
 * items; 0 and 0 ask for all.
 */
public interface Igambit {
	/** 推荐话题 */
	public List<Gambit> getRecommendGambitList() throws Exception;

	/** 话题分类 */
	public List<GambitType> getGambitTypeList(int pgi, int pgn) throws Exception;

	/** 某分类（分类id）下的话题 */
	public List<Gambit> searchGambitListByGambitId(int pgi, int pgn, String gambitId) throws Exception;

	/** 某节目的话题 */
	public List<Gambit> searchGambitByProgramId(int pgi, int pgn, String programId) throws Exception;

	/** 名称含有关键字的话题 */
	public List<Gambit> searchGambitListByGambitName(int pgi, int pgn, String gambitName) throws Exception;

	/** 该频道正在播出的节目的话题，没有时tid和tnm为null */
	public ProgramGambit getProgramGambit(String channelId) throws Exception;
}
