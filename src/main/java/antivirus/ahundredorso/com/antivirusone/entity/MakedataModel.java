package antivirus.ahundredorso.com.antivirusone.entity;

/**
 * Element type of Manufacture's model list. Nothing in the app reads a member of it.
 */
public class MakedataModel {
}
