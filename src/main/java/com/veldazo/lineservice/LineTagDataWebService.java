/*
 * Exposes a machine's live tag reads, tag writes and tag configuration as named JSON operations.
 * syncInvoke matches the method name, turns the request JSON into the matching request type with
 * Jackson, and calls a private handler. Each handler finds the machine's BaseLineProcessHandler by
 * machine code through LineRunService. It then copies the handler's results into the web data
 * types returned to the caller. Writes run tag by tag, and each tag's failure is recorded in its
 * own result instead of ending the whole request.
 */
package com.veldazo.lineservice;

import com.veldazo.common.StringHelper;
import com.veldazo.config.TagConfig;
import com.veldazo.opcservice.TagReadData;
import com.veldazo.webdata.MachineConfig;
import com.veldazo.webdata.MachineGroupConfig;
import com.veldazo.webdata.ReadTagConfig;
import com.veldazo.webdata.ReadTagConfigList;
import com.veldazo.webdata.ReadTagData;
import com.veldazo.webdata.ReadTagDataList;
import com.veldazo.webdata.TagLogicalAddress;
import com.veldazo.webdata.TagLogicalAddressList;
import com.veldazo.webdata.WriteTagData;
import com.veldazo.webdata.WriteTagDataList;
import com.veldazo.webdata.WriteTagResult;
import com.veldazo.webdata.WriteTagResultList;
import com.veldazo.webservice.BaseJsonData;
import com.veldazo.webservice.IWinceJsonService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LineTagDataWebService implements IWinceJsonService {

	// 通过点获取Tag值
	private ReadTagDataList readTagDataListByLogicalAddress(int language, TagLogicalAddressList tagLogicalAddressList) throws Exception {
		String machineCode = tagLogicalAddressList.getMachineCode();
		List<String> readLogicalAddressList = new ArrayList<String>();
		// Logical addresses are gathered in request order and sent to the handler in one
		// syncReadLiveDataList call.
		for (TagLogicalAddress tagLogicalAddress : tagLogicalAddressList.getTagLogicalAddressList()) {
			readLogicalAddressList.add(tagLogicalAddress.getLogicalAddess());
		}
		BaseLineProcessHandler baseLineProcessHandler = findBaseLineProcessHandlerByMachineCode(machineCode);
		// The reply holds one entry for each TagReadData the handler returns; entries are not
		// matched back against the requested addresses.
		List<TagReadData> tagReadDataList = baseLineProcessHandler.syncReadLiveDataList(readLogicalAddressList);
		ReadTagDataList readTagDataList = new ReadTagDataList();
		readTagDataList.setMachineCode(machineCode);
		// A null or empty read gives a list that carries only the machine code, with its data list
		// left unset.
		if (tagReadDataList == null || tagReadDataList.size() == 0) {
			return readTagDataList;
		}
		List<ReadTagData> tempReadTagDataList = new ArrayList<ReadTagData>();
		for (TagReadData tagReadData : tagReadDataList) {
			ReadTagData readTagData = new ReadTagData();
			readTagData.setLogicalAddress(tagReadData.getLogicalAddress());
			readTagData.setTagValue(tagReadData.getTagStringValue());
			readTagData.setException(tagReadData.isException());
			readTagData.setExceptionMessage(tagReadData.getExceptionMessage());
			// The read time is the TagReadData's own creation time, not the time this reply is
			// built.
			readTagData.setReadTime(tagReadData.getCreateTime());
			tempReadTagDataList.add(readTagData);
		}
		readTagDataList.setReadTagDataList(tempReadTagDataList);
		return readTagDataList;

	}

	// 通过机台号查找流水线处理程序
	private BaseLineProcessHandler findBaseLineProcessHandlerByMachineCode(String machineCode) throws Exception {
		// A null or empty machine code is rejected before any lookup.
		if (StringHelper.isNullOrEmpty(machineCode)) {
			throw new Exception("输入的机台号不为空");
		}
		BaseLineProcessHandler baseLineProcessHandler = LineRunService.findByMachineCode(machineCode);
		// A missing handler becomes an exception, so callers of this method never get null back.
		if (baseLineProcessHandler == null) {
			throw new Exception(MessageFormat.format("输入的机台号:{0}对应的产线处理程序不存在或未启动", machineCode));
		}
		return baseLineProcessHandler;
	}

	// 下发点值信息
	private WriteTagResultList writeTagDataListToPLC(int language, WriteTagDataList writeTagDataList) throws Exception {
		// The machine code is read in a null-safe way, so a missing request reaches the emptiness
		// check below instead of failing here.
		String machineCode = writeTagDataList == null ? null : writeTagDataList.getMachineCode();
		// A null request, a null list or an empty list all throw before the handler lookup, so
		// nothing is written.
		if (writeTagDataList == null || writeTagDataList.getWriteTagDataList() == null || writeTagDataList.getWriteTagDataList().size() == 0) {
			throw new Exception("下发Tag点信息不为空");
		}
		BaseLineProcessHandler baseLineProcessHandler = findBaseLineProcessHandlerByMachineCode(machineCode);
		List<WriteTagResult> tempWriteTagResultList = new ArrayList<WriteTagResult>();
		for (WriteTagData writeTagData : writeTagDataList.getWriteTagDataList()) {
			WriteTagResult writeTagResult = new WriteTagResult();
			writeTagResult.setLogicalAddress(writeTagData.getLogicalAddress());
			// Each write is tried on its own. For example, with three tags where the second fails,
			// three results come back and only the middle one has exception true and the
			// exception's message.
			try {
				baseLineProcessHandler.syncWriteLiveDataByStringValue(writeTagData.getLogicalAddress(), writeTagData.getTagValue());
				writeTagResult.setException(false);
			} catch (Exception ex) {
				writeTagResult.setException(true);
				writeTagResult.setExceptionMessage(ex.getMessage());
			}
			// The write time is stamped after the attempt, for failures as well as successes.
			writeTagResult.setWriteTime(new Date());
			tempWriteTagResultList.add(writeTagResult);
		}
		WriteTagResultList writeTagResultList = new WriteTagResultList();
		writeTagResultList.setMachineCode(machineCode);
		writeTagResultList.setWriteTagResultList(tempWriteTagResultList);
		return writeTagResultList;
	}

	// 通过机台号获取所有的点配置
	private ReadTagConfigList findReadTagConfigListByMachineCode(int language, MachineConfig machineConfig) throws Exception {
		String machineCode = machineConfig.getMachineCode();
		BaseLineProcessHandler baseLineProcessHandler = findBaseLineProcessHandlerByMachineCode(machineCode);
		List<TagConfig> tagConfigList = baseLineProcessHandler.findAllTagConfigs();
		// An empty configuration gives a ReadTagConfigList with no machine code set, unlike the
		// non-empty path.
		if (tagConfigList == null || tagConfigList.size() == 0) {
			return new ReadTagConfigList();
		}
		return toReadTagConfigList(machineCode, tagConfigList);
	}

	private ReadTagConfigList findReadTagConfigListByMachineCodeAndGroupName(int language, MachineGroupConfig machineGroupConfig) throws Exception {
		String machineCode = machineGroupConfig.getMachineCode();
		BaseLineProcessHandler baseLineProcessHandler = findBaseLineProcessHandlerByMachineCode(machineCode);
		// The group filter is applied by the handler's findByGroupName; this method only converts
		// what comes back.
		List<TagConfig> tagConfigList = baseLineProcessHandler.findByGroupName(machineGroupConfig.getGroupName());
		if (tagConfigList == null || tagConfigList.size() == 0) {
			return new ReadTagConfigList();
		}
		return toReadTagConfigList(machineCode, tagConfigList);

	}

	// 将Tag点列表转换为ReadTagConfigList
	private ReadTagConfigList toReadTagConfigList(String machineCode, List<TagConfig> tagConfigList) {
		// Each TagConfig is copied field by field into a ReadTagConfig, and the input order is
		// kept.
		ReadTagConfigList readTagConfigList = new ReadTagConfigList();
		List<ReadTagConfig> tempReadTagConfigList = new ArrayList<ReadTagConfig>();
		for (TagConfig tagConfig : tagConfigList) {
			ReadTagConfig readTagConfig = new ReadTagConfig();
			readTagConfig.setActive(tagConfig.getActive());
			readTagConfig.setGroupName(tagConfig.getGroupName());
			readTagConfig.setLog(tagConfig.isLog());
			readTagConfig.setLogicalAddress(tagConfig.getLogicalAddress());
			readTagConfig.setServerPath(tagConfig.getServerPath());
			readTagConfig.setTagDescribe(tagConfig.getTagDescribe());
			readTagConfig.setTagName(tagConfig.getTagName());
			readTagConfig.setTagType(tagConfig.getTagType());
			readTagConfig.setUnNotifyChange(tagConfig.isUnNotifyChange());
			tempReadTagConfigList.add(readTagConfig);
		}
		readTagConfigList.setMachineCode(machineCode);
		readTagConfigList.setReadTagConfigList(tempReadTagConfigList);
		return readTagConfigList;
	}

	@Override
	public void syncInvokeNoResutrnValue(int language, String methodName, String requestParameterJsonString) throws Exception {
	}

	@Override
	public BaseJsonData syncInvoke(int language, String methodName, String requestParameterJsonString) throws Exception {
		// Method names must match exactly, including case; each branch creates its own
		// ObjectMapper.
		if (methodName.equals("readTagDataListByLogicalAddress")) {
			ObjectMapper mapper = new ObjectMapper();
			TagLogicalAddressList data = null;
			// A null or empty request string leaves data null, and the handler is still called
			// with that null.
			if (requestParameterJsonString != null && !requestParameterJsonString.isEmpty()) {
				data = mapper.readValue(requestParameterJsonString, TagLogicalAddressList.class);
			}
			return this.readTagDataListByLogicalAddress(language, data);
		} else if (methodName.equals("writeTagDataListToPLC")) {
			ObjectMapper mapper = new ObjectMapper();
			WriteTagDataList data = null;
			if (requestParameterJsonString != null && !requestParameterJsonString.isEmpty()) {
				data = mapper.readValue(requestParameterJsonString, WriteTagDataList.class);
			}
			return this.writeTagDataListToPLC(language, data);
		} else if (methodName.equals("findReadTagConfigListByMachineCode")) {
			ObjectMapper mapper = new ObjectMapper();
			MachineConfig data = null;
			if (requestParameterJsonString != null && !requestParameterJsonString.isEmpty()) {
				data = mapper.readValue(requestParameterJsonString, MachineConfig.class);
			}
			return this.findReadTagConfigListByMachineCode(language, data);
		} else if (methodName.equals("findReadTagConfigListByMachineCodeAndGroupName")) {
			ObjectMapper mapper = new ObjectMapper();
			MachineGroupConfig data = null;
			if (requestParameterJsonString != null && !requestParameterJsonString.isEmpty()) {
				data = mapper.readValue(requestParameterJsonString, MachineGroupConfig.class);
			}
			return this.findReadTagConfigListByMachineCodeAndGroupName(language, data);
		}
		// An unrecognized method name returns null rather than throwing.
		return null;
	}

}
