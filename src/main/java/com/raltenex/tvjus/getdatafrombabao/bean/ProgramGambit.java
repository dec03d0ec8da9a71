package com.raltenex.tvjus.getdatafrombabao.bean;

/**
 * The topic of the program airing now on a channel; tid and tnm stay null when there is none.
 */
public class ProgramGambit extends Gambit {
}
