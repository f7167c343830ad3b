/*
 * Receives device packets posted as message what 1 and turns each one into service state changes,
 * follow-up device commands, toasts or dialogs, and broadcast intents. Packets of type 220 or
 * above go to DeviceErrors.showReportMessage. Any other packet is parsed by
 * DeviceErrors.showResult into a map keyed by reply code, and that map is checked by two
 * independent chains. The first chain handles a general result (201 on failure, 200 on success)
 * according to the static CyclingService.lastCmd. The second handles a data reply (101, 104, 148
 * and others), either rebroadcasting it or starting the next step. Owner binding spans several
 * messages through flags on the service and static fields on CyclingService, so lastCmd must name
 * the request that the reply answers.
 */
package com.priterix.qiyu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.shdb.android.util.DialogUtils;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.ObjectUtil;
import cn.com.shdb.android.util.ToastUtils;

import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.device.DeviceErrors;
import com.priterix.qiyu.device.dto.req.AddOwnerDto;
import com.priterix.qiyu.device.dto.rsp.GeneralRspDto;
import com.priterix.qiyu.device.dto.rsp.IdentifyRspDto;
import com.priterix.qiyu.device.dto.rsp.RidePointRspDto;
import com.priterix.qiyu.dto.json.receive.UserDto;

import java.io.Serializable;
import java.util.Map;

/**
 * A Handler that dispatches device replies for one CyclingService. It reads and writes that
 * service's fields directly, as well as static fields on CyclingService, so it relies on running
 * on a single thread alongside the service code that touches the same flags.
 */
class CyclingMessageHandler extends Handler {

    /**
     * The service whose flags, stored DTOs and command methods each branch reads and changes.
     * Toasts, dialogs and broadcasts also use it as their Context.
     */
    final CyclingService service;

    /**
     * The no-argument Handler constructor binds to the Looper of the creating thread, so
     * handleMessage runs on that thread. The creating thread must therefore have a Looper.
     */
    CyclingMessageHandler(CyclingService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what 1 is acted on. Any other what value falls to the default case and is ignored.
        switch (msg.what) {
            case 1:
                // Set for every what 1 message before the packet is examined, so even a report
                // packet or an unmatched reply marks the serial link as ready.
                CyclingService.serialReady = true;
                // msg.obj must hold a DevicePacket. Any other type fails this cast with a
                // ClassCastException.
                DevicePacket packet = (DevicePacket) msg.obj;
                LogUtils.e("Alden", "handleMessage: type = " + packet.getType() + ", length = " + packet.getLength());
                // The type splits report packets from request replies. For example, type 225 is
                // handed to showReportMessage and nothing is broadcast, while type 219 goes
                // through showResult and the two chains below.
                if (packet.getType() >= 220) {
                    DeviceErrors.showReportMessage(packet.getType(),
                            packet.getData(), service);
                } else {
                    // The map returned by showResult holds at most the replies that its keys name.
                    // Each chain below acts on the first key it finds in its own order, so a map
                    // holding both 201 and 200 is treated as a failure only.
                    Map<Integer, Object> dtoMap = DeviceErrors.showResult(
                            packet.getType(), packet.getData(), service);
                    // Key 201 holds a GeneralRspDto that is treated as a failed request. Which
                    // request failed is taken from CyclingService.lastCmd, not from the packet.
                    if (dtoMap.containsKey(201)) {
                        GeneralRspDto rspDto = (GeneralRspDto) dtoMap
                                .get(201);
                        // The intent starts without an action, and each case sets one. The default
                        // case, and cases that break early, still reach sendBroadcast with no
                        // action set.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("REQ_INTENTFILTER_DATA_FAIL", rspDto);
                        intent.putExtras(bundle);
                        // lastCmd is the command code of the request that failed
                        switch (CyclingService.lastCmd) {
                            case 1:
                                // A failed identify request ends the connection and clears
                                // cmd1Sent and addOwnerPage, so the next identify reply takes the
                                // auto path at the cmd1Sent check below.
                                service.disconect(false);
                                CyclingService.cmd1Sent = false;
                                if (service.addOwnerPage) {
                                    service.addOwnerPage = false;
                                }
                                intent.setAction("IDENTIFY_REQ_INTENTFILTER_FAIL");
                                Toast.makeText(service,
                                        R.string.msg_ownerin_failed,
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 2:
                                // The add-owner request is no longer pending whichever way this
                                // case ends.
                                CyclingService.addOwnerPending = false;
                                if (service.addOwnerPage) {
                                    service.addOwnerPage = false;
                                }
                                // isServiceAddOwner is true only when this handler itself started
                                // add-owner after an identify reply. In that case the failure is
                                // retried silently and the method returns, so no dialog and no
                                // broadcast follow.
                                if (service.isServiceAddOwner) {
                                    service.isServiceAddOwner = false;

                                    if (!service.ownerInSuccess) {
                                        //主人联入失败在再次重发一次
                                        service.sendAddOwner(CyclingService.pendingOwnerDto);
                                    }

                                    LogUtils.e("CyclingService", "ownerIn  isServiceAddOwner  0000000000000");
                                    return;
                                } else {
                                    // When pendingOwnerDto is empty, a new one is built with the
                                    // stored security code. In both cases the owner id is then
                                    // taken from the current user, so the DTO is ready for a later
                                    // resend.
                                    if (ObjectUtil.isEmpty(CyclingService.pendingOwnerDto)) {
                                        CyclingService.pendingOwnerDto = new AddOwnerDto();
                                        CyclingService.pendingOwnerDto.setSecurityCode(CommonUtils.getSecurityCode(service));
                                    }
                                    UserDto userInfo = CyclingApplication.instance.getUserInfo();
                                    CyclingService.pendingOwnerDto.setOwnerId(userInfo.getId());

                                    // Error code 6 stores the result of fetchSecurityCode in
                                    // lastError and leaves the case before the dialog and the
                                    // action. The owner-in failure branch later reads lastError to
                                    // choose its prompt.
                                    if (rspDto.getErrCode() == 6) {
                                        service.lastError = service.fetchSecurityCode(service.pairCheckResult);
                                        break;
                                    }
                                    // The dialog body is the format string filled with the
                                    // device's error message.
                                    String text = service.getResources().getString(R.string.msg_add_owner_title);
                                    String ownerInString = String.format(service.getResources().getString(R.string.msg_add_owner_title_end), rspDto.getErrMsg());
                                    DialogUtils.showSysPromptDialog(service, text, ownerInString);
                                }
                                intent.setAction("ADD_OWNER_REQ_INTENTFILTER_FAIL");
                                break;
                            case 4:
                                // Removes any queued what 4 messages from cmdTimeoutHandler, since
                                // a reply to this request has now arrived.
                                service.cmdTimeoutHandler.removeMessages(4);
                                LogUtils.e("CyclingService", "主人联入失败");
                                // Clears both changeOwnerPending and ownerInSuccess, so a later
                                // 104 reply is not taken as a change-of-owner step.
                                if (service.changeOwnerPending) {
                                    service.changeOwnerPending = false;
                                }
                                service.ownerInSuccess = false;
                                // When lastError is not -5, the stored outcome of
                                // fetchSecurityCode decides the prompt. lastError -2 or
                                // pairCheckResult[0] from -1 to -4 each show their own toast,
                                // disconnect and break before an action is set. Any other value
                                // sets lastError to -5, so later owner-in failures skip these
                                // checks.
                                LogUtils.e("CyclingService", "ownerIn    3333333333333333333333");
                                // a stored failure code selects its own prompt and ends the connection
                                if (-5 != service.lastError) {
                                    if (-2 == service.lastError) {
                                        ToastUtils.showLongToast(service, R.string.msg_ownerin_failed_tips1);
                                        service.disconect(false);
                                        break;
                                    }
                                    if (service.pairCheckResult[0] == -1) {
                                        ToastUtils.showLongToast(service, R.string.msg_ownerin_failed_tips1);
                                        service.disconect(false);
                                        break;
                                    }
                                    if (service.pairCheckResult[0] == -2) {
                                        ToastUtils.showLongToast(service, R.string.msg_ownerin_failed_tips2);
                                        service.disconect(false);
                                        break;
                                    }
                                    if (service.pairCheckResult[0] == -3) {
                                        ToastUtils.showLongToast(service, R.string.msg_ownerin_failed_tips3);
                                        service.disconect(false);
                                        break;
                                    }
                                    if (service.pairCheckResult[0] == -4) {
                                        ToastUtils.showLongToast(service, R.string.msg_ownerin_failed_tips4);
                                        service.disconect(false);
                                        break;
                                    }
                                    service.lastError = -5;
                                }
                                // Error code 9 keeps the saved device address, the stored code and
                                // the connection. Any other code clears the first two and
                                // disconnects. For example, error code 3 clears them, while error
                                // code 9 only shows the toast and broadcasts.
                                if (rspDto.getErrCode() != 9) {
                                    CommonUtils.saveDeviceAddress(service, "", "");
                                    CommonUtils.clearnCode(service);
                                    LogUtils.e("CyclingService", "77777777777777777777777 disconect(false)");
                                    service.disconect(false);
                                }
                                // Reached only after the lastError checks let the case continue.
                                // The toast shows the device's error message inside the failure
                                // format.
                                String ownerInFailString = String.format(service.getResources().getString(R.string.msg_ownerin_failed_format), rspDto.getErrMsg());
                                Toast.makeText(service, ownerInFailString, Toast.LENGTH_SHORT).show();
                                intent.setAction("OWNER_IN_REQ_INTENTFILTER_FAIL");
                                break;
                            case 5:
                                intent.setAction("OWNER_OUT_REQ_INTENTFILTER_FAIL");
                                // Both failure and success of this request send
                                // service.addOwnerDto through sendAddOwner. That DTO is built in
                                // the 104 branch when a change of owner begins.
                                service.sendAddOwner(service.addOwnerDto);
                                break;
                            case 42:
                                intent.setAction("CHANGE_OWNER_REQ_INTENTFILTER_FAIL");
                                // A failed change of owner clears the in-progress flag, wipes data
                                // through CommonUtils.clearnData and disconnects. The reply does
                                // not go on to request 5.
                                service.changeOwnerInProgress = false;
                                CommonUtils.clearnData(service);
                                service.disconect(false);

                                break;
                            case 3:
                                intent.setAction("REMOVE_OWNER_REQ_INTENTFILTER_FAIL");
                                break;
                            case 25:
                                LogUtils.e("CyclingService", "时间同步失败");
                                // Command 10 is sent whether the time set fails or succeeds, so
                                // the sequence continues past a failed time sync.
                                service.sendCmd(10, null);
                                intent.setAction("TIME_SET_REQ_INTENTFILTER_FAIL");
                                break;
                            case 13:
                                intent.setAction("ALARM_SET_REQ_INTENTFILTER_FAIL");
                                break;
                            case 12:
                                intent.setAction("ALARM_INFO_REQ_INTENTFILTER_FAIL");
                                break;
                            case 15:
                                intent.setAction("SOS_SET_REQ_INTENTFILTER_FAIL");
                                break;
                            case 14:
                                intent.setAction("SOS_INFO_REQ_INTENTFILTER_FAIL");
                                break;
                            case 17:
                                intent.setAction("LIGHT_SET_REQ_INTENTFILTER_FAIL");
                                break;
                            case 16:
                                intent.setAction("LIGHT_INFO_REQ_INTENTFILTER_FAIL");
                                break;
                            case 19:
                                intent.setAction("TARGET_SET_REQ_INTENTFILTER_FAIL");
                                break;
                            case 18:
                                intent.setAction("TARGET_INFO_REQ_INTENTFILTER_FAIL");
                                break;
                            case 21:
                                intent.setAction("PRACTICE_SET_REQ_INTENTFILTER_FAIL");
                                break;
                            case 20:
                                intent.setAction("PRACTICE_INFO_REQ_INTENTFILTER_FAIL");
                                break;
                            case 29:
                                intent.setAction("TRACK_SET_REQ_INTENTFILTER_FAIL");
                                break;
                            case 28:
                                intent.setAction("TRACK_INFO_REQ_INTENTFILTER_FAIL");
                                break;
                            case 31:
                                intent.setAction("GPS_SET_REQ_INTENTFILTER_FAIL");
                                break;
                            case 9:
                                intent.setAction("GPS_INFO_REQ_INTENTFILTER_FAIL");
                                break;
                            case 30:
                                intent.setAction("GSM_SET_REQ_INTENTFILTER_FAIL");
                                break;
                            case 8:
                                intent.setAction("GSM_INFO_REQ_INTENTFILTER_FAIL");
                                break;
                            case 32:
                                intent.setAction("SIM_INFO_REQ_INTENTFILTER_FAIL");
                                break;
                            case 34:
                                intent.setAction("KEYLOCK_SET_REQ_INTENTFILTER_FAIL");
                                break;
                            case 33:
                                intent.setAction("KEYLOCK_INFO_REQ_INTENTFILTER_FAIL");
                                break;
                            case 7:
                                intent.setAction("BATT_INFO_REQ_INTENTFILTER_FAIL");
                                break;
                            case 37:
                                intent.setAction("FILE_TRANSFER_REQ_INTENTFILTER_FAIL");
                                break;
                            case 24:
                                intent.setAction("CALL_IN_REQ_INTENTFILTER_FAIL");
                                break;
                            case 10:
                                // A failed request 10 sets autoRead and starts the ride timer with
                                // 15000L, the same steps the key 110 data branch takes on success.
                                service.autoRead = true;
                                service.startRideTimer(15000L);
                                intent.setAction("READ_TOTAL_RIDE_INFO_RSP_FAIL");
                                break;
                            case 39:
                                intent.setAction("READ_PROTOCOL_REQ_INTENTFILTER_FAIL");
                                break;
                            case 46:
                                intent.setAction("SET_SERVER_REQ_INTENTFILTER_FAIL");
                                break;
                            case 48:
                                intent.setAction("READ_RIDE_POINTS_REQ_INTENTFILTER_FAIL");
                                break;
                            case 49:
                                intent.setAction("REMOVE_RIDE_POINTS_REQ_INTENTFILTER_FAIL");
                                break;
                            case 40:
                                intent.setAction("READ_WHEEL_REQ_INTENTFILTER_FAIL");
                                break;
                            case 41:
                                intent.setAction("SET_WHEEL_REQ_INTENTFILTER_FAIL");
                                break;
                            case 47:
                                intent.setAction("SET_OWNER_INFO_REQ_INTENTFILTER_FAIL");
                                break;
                            case 52:
                                intent.setAction("POWER_OFF_REQ_INTENTFILTER_FAIL");
                                break;
                            case 50:
                                intent.setAction("READ_PHONE_ALERT_REQ_INTENTFILTER_FAIL");
                                break;
                            case 51:
                                intent.setAction("SET_PHONE_ALERT_REQ_INTENTFILTER_FAIL");
                                break;
                            case 55:
                                intent.setAction("SET_AUTO_PWROFF_RSP_FAIL");
                                break;
                            case 54:
                                intent.setAction("READ_AUTO_PWROFF_RSP_FAIL");
                                break;
                            default:
                                // Nothing here
                                break;
                        }
                        // Sent for every failure case except the two that return early, in case 2
                        // with isServiceAddOwner set.
                        service.sendBroadcast(intent);
                    } else if (dtoMap
                            .containsKey(200)) {
                        // Key 200 holds a GeneralRspDto for a successful request, again matched to
                        // the request through lastCmd.
                        GeneralRspDto rspDto = (GeneralRspDto) dtoMap
                                .get(200);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("REQ_INTENTFILTER_DATA_OK", rspDto);
                        intent.putExtras(bundle);
                        // lastCmd is the command code of the request that succeeded
                        switch (CyclingService.lastCmd) {
                            case 2:
                                // The stored security code is saved together with the current
                                // device address and name, which binds the code to this device.
                                Integer securityCode = CommonUtils.getSecurityCode(service);
                                CommonUtils.saveCode(service,
                                        securityCode, service.getDeviceAddress(),
                                        service.getDeviceName());

                                if (service.isServiceAddOwner) {
                                    service.isServiceAddOwner = false;
                                }
                                // Add-owner has finished, so both the pending flag and the
                                // service-started flag are cleared before owner-in is attempted.
                                CyclingService.addOwnerPending = false;
                                if (CyclingService.addOwnerPending) {
                                    CyclingService.addOwnerPending = false;
                                }

                                // Only an empty pendingOwnerDto is rebuilt from the stored code
                                // and login id. An existing one keeps its own code, and the check
                                // below tests that code rather than the one just saved.
                                if (ObjectUtil.isEmpty(CyclingService.pendingOwnerDto)) {
                                    CyclingService.pendingOwnerDto = new AddOwnerDto();
                                    CyclingService.pendingOwnerDto.setSecurityCode(securityCode);

                                    Integer ownerId = CommonUtils.getLoginId(service);
                                    CyclingService.pendingOwnerDto.setOwnerId(ownerId);
                                }
                                // A code of 0 or below ends the connection and returns, so no
                                // owner-in is sent and nothing is broadcast.
                                if (CyclingService.pendingOwnerDto.getSecurityCode() <= 0) {
                                    // 当安全码位0 断开连接
                                    service.disconect(false);
                                    return;
                                }
                                // Owner-in is requested only if it has not already succeeded on
                                // this connection.
                                if (!service.ownerInSuccess) {
                                    service.sendAddOwner(CyclingService.pendingOwnerDto);
                                }

                                LogUtils.e("CyclingService", "ownerIn  isAddOwner  111111111111111");

                                intent.setAction("ADD_OWNER_REQ_INTENTFILTER");
                                break;
                            case 5:
                                intent.setAction("OWNER_OUT_REQ_INTENTFILTER");
                                service.sendAddOwner(service.addOwnerDto);
                                break;
                            case 42:
                                intent.setAction("CHANGE_OWNER_REQ_INTENTFILTER");
                                service.changeOwnerInProgress = false;
                                // A successful change of owner is followed by request 5. That
                                // request's reply, success or failure, then sends addOwnerDto
                                // through sendAddOwner.
                                service.sendCmd(5, null);
                                break;
                            case 3:
                                intent.setAction("REMOVE_OWNER_REQ_INTENTFILTER");
                                // A successful removal of the owner ends the connection.
                                service.disconect(false);
                                break;
                            case 25:
                                LogUtils.e("CyclingService", "时间同步成功");
                                service.sendCmd(10, null);
                                intent.setAction("TIME_SET_REQ_INTENTFILTER");
                                break;
                            case 13:
                                intent.setAction("ALARM_SET_REQ_INTENTFILTER");
                                break;
                            case 15:
                                intent.setAction("SOS_SET_REQ_INTENTFILTER");
                                break;
                            case 17:
                                intent.setAction("LIGHT_SET_REQ_INTENTFILTER");
                                break;
                            case 19:
                                intent.setAction("TARGET_SET_REQ_INTENTFILTER");
                                break;
                            case 21:
                                intent.setAction("PRACTICE_SET_REQ_INTENTFILTER");
                                break;
                            case 29:
                                intent.setAction("TRACK_SET_REQ_INTENTFILTER");
                                break;
                            case 31:
                                intent.setAction("GPS_SET_REQ_INTENTFILTER");
                                break;
                            case 30:
                                intent.setAction("GSM_SET_REQ_INTENTFILTER");
                                break;
                            case 34:
                                intent.setAction("KEYLOCK_SET_REQ_INTENTFILTER");
                                break;
                            case 37:
                                intent.setAction("FILE_TRANSFER_REQ_INTENTFILTER");
                                break;
                            case 24:
                                intent.setAction("CALL_IN_REQ_INTENTFILTER");
                                // The call-in flag is cleared only on success; a failure leaves it
                                // as it was.
                                service.callInActive = false;
                                break;
                            case 46:
                                intent.setAction("SET_SERVER_REQ_INTENTFILTER");
                                break;
                            case 48:
                                intent.setAction("READ_RIDE_POINTS_REQ_INTENTFILTER");
                                break;
                            case 49:
                                // Success of request 49 lets the service look at pendingCmds,
                                // which the key 148 branch set from the reply's point count.
                                service.checkPendingCommands();
                                intent.setAction("REMOVE_RIDE_POINTS_REQ_INTENTFILTER");
                                break;
                            case 41:
                                intent.setAction("SET_WHEEL_REQ_INTENTFILTER");
                                break;
                            case 47:
                                intent.setAction("SET_OWNER_INFO_REQ_INTENTFILTER");
                                break;
                            case 52:
                                intent.setAction("POWER_OFF_REQ_INTENTFILTER");
                                break;
                            case 51:
                                intent.setAction("SET_PHONE_ALERT_REQ_INTENTFILTER");
                                break;
                            case 55:
                                intent.setAction("SET_AUTO_PWROFF_REQ_INTENTFILTER");
                                break;
                            default:
                                // Nothing here
                                break;
                        }
                        // Sent for every success case, including the default case, except the
                        // early return in case 2.
                        service.sendBroadcast(intent);
                    }

                    // A separate chain from the 201/200 chain, so one map can produce both a
                    // result broadcast and a data broadcast.
                    if (dtoMap.containsKey(101)) {
                        // While the add-owner page is open, the identify data is only forwarded
                        // and the device serial is stored. The break leaves handleMessage's
                        // switch, so cmd1Sent is not cleared and the final log is skipped.
                        if (service.addOwnerPage) {
                            Intent intent = new Intent(
                                    "IDENTIFY_REQ_INTENTFILTER");
                            Bundle bundle = new Bundle();
                            IdentifyRspDto rspDto = (IdentifyRspDto) dtoMap
                                    .get(101);
                            bundle.putSerializable(
                                    "IDENTIFY_REQ_INTENTFILTER_DATA",
                                    rspDto);
                            intent.putExtras(bundle);
                            service.sendBroadcast(intent);
                            CyclingApplication.instance.setDeviceSN(rspDto.getDevice());
                            break;
                        }

                        // A pending add-owner request is sent directly with pendingOwnerDto.
                        // isServiceAddOwner is cleared so that a failure shows the dialog instead
                        // of the silent retry. lastCmd is set here so the reply lands in the case
                        // 2 branches.
                        if (CyclingService.addOwnerPending) {
                            LogUtils.e("isAddOwner", "isAddOwnerisAddOwnerisAddOwnerisAddOwner");
                            service.isServiceAddOwner = false;
                            DeviceErrors.sendCmd(2, service, CyclingService.pendingOwnerDto);
                            CyclingService.lastCmd = 2;

                        } else if (!CyclingService.cmd1Sent) {
                            int code = CommonUtils.getSecurityCode(service);
                            if (code > 0) {
                                // 启动重新自动添加主人的方案
                                CyclingService.pendingOwnerDto = new AddOwnerDto();
                                CyclingService.pendingOwnerDto.setOwnerId(CommonUtils.getLoginId(service));
                                CyclingService.pendingOwnerDto.setSecurityCode(CommonUtils.getSecurityCode(service));

                                // Marks this add-owner as started by the service, so a failure
                                // resends pendingOwnerDto instead of showing a dialog.
                                service.isServiceAddOwner = true;
                                DeviceErrors.sendCmd(2, service, CyclingService.pendingOwnerDto);
                                CyclingService.lastCmd = 2;
                            }

                        } else {
                            LogUtils.e("isServiceSend", "isServiceSendisServiceSendisServiceSendisServiceSendisServiceSend");
                            // cmd1Sent is set: owner-in is requested with the login id and stored
                            // code, unless it has already succeeded.
                            if (!service.ownerInSuccess) {
                                AddOwnerDto addOwnerDto = new AddOwnerDto();

                                LogUtils.e("CyclingService", "主人连入指令：444444444444444444444444");
                                Integer ownerID = CommonUtils.getLoginId(service);
                                Integer securityCode = CommonUtils.getSecurityCode(service);
                                // A stored code of 0 or below disconnects and shows a toast. The
                                // break leaves the outer switch, skipping the identify broadcast
                                // and the cmd1Sent reset.
                                if (securityCode <= 0) {
                                    service.disconect(false);
                                    Toast.makeText(service,
                                            R.string.msg_toast_security_zore,
                                            Toast.LENGTH_SHORT).show();
                                    break;
                                }
                                addOwnerDto.setOwnerId(ownerID);
                                addOwnerDto.setSecurityCode(securityCode);
                                LogUtils.e("CyclingService", "主人连入指令：555555555555555555555");
                                service.sendAddOwner(addOwnerDto);

                                LogUtils.e("CyclingService", "ownerIn  IDENTIFY_RSP   2222222222222:ownerInSuccess=" + service.ownerInSuccess);

                                LogUtils.e("CyclingService", "主人连入指令：OWNER_IN_REQ");
                            }

                            // The identify data is broadcast whether or not owner-in was sent in
                            // this pass.
                            Intent intent = new Intent(
                                    "IDENTIFY_REQ_INTENTFILTER");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(
                                    "IDENTIFY_REQ_INTENTFILTER_DATA",
                                    (Serializable) dtoMap
                                            .get(101));
                            intent.putExtras(bundle);
                            service.sendBroadcast(intent);

                        }
                        // Reached after the pending and auto branches, and after the cmd1Sent
                        // branch unless it stopped on a bad code. It clears cmd1Sent so the next
                        // identify reply takes the auto path.
                        CyclingService.cmd1Sent = false;
                    } else if (dtoMap
                            .containsKey(104)) {
                        // An owner-in reply arrived, so the queued what 4 timeout messages are
                        // dropped.
                        service.cmdTimeoutHandler
                                .removeMessages(4);

                        // A pending change of owner turns this reply into its first step. A new
                        // addOwnerDto is built from the user id and stored code and sent as
                        // request 42. The break skips the owner-in success handling and broadcast.
                        if (service.changeOwnerPending) {
                            service.changeOwnerStarted = true;
                            service.changeOwnerPending = false;
                            service.addOwnerDto = new AddOwnerDto();
                            UserDto userInfo = CyclingApplication.instance.getUserInfo();
                            Integer code = CommonUtils.getSecurityCode(service);
                            service.addOwnerDto.setOwnerId(userInfo.getId());
                            service.addOwnerDto.setSecurityCode(code);
                            service.sendCmd(42,
                                    service.addOwnerDto);
                            service.changeOwnerInProgress = true;
                            break;
                        }

                        Intent intent = new Intent(
                                "OWNER_IN_REQ_INTENTFILTER");

                        LogUtils.e("CyclingService", "主人联入成功");
                        // Owner-in has succeeded. The add-owner page flag is cleared and
                        // ownerInSuccess is set, so later identify and add-owner replies stop
                        // resending owner-in.
                        service.addOwnerPage = false;
                        service.ownerInSuccess = true;

                        CommonUtils.saveCode(service,
                                CommonUtils.getSecurityCode(service),
                                service.getDeviceAddress(),
                                service.getDeviceName());
                        ToastUtils.showLongToast(service, service.getString(R.string.msg_ownerin_succeed2));
                        // Request 25 follows every successful owner-in, and its reply in turn
                        // sends request 10.
                        service.sendCmd(25, null);

                        // The value for key 104 is expected to be an Integer and is sent as an int
                        // extra.
                        intent.putExtra(
                                "OWNER_IN_REQ_INTENTFILTER_DATA",
                                (Integer) dtoMap
                                        .get(104));
                        service.sendBroadcast(intent);
                    } else if (dtoMap
                            .containsKey(107)) {
                        // Each data branch from here wraps the map value in a broadcast named
                        // after the reply. Serializable values go in a Bundle and Integer values
                        // go in as plain extras. A value of another type fails its cast.
                        Intent intent = new Intent(
                                "BATT_INFO_REQ_INTENTFILTER");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(
                                "BATT_INFO_REQ_INTENTFILTER_DATA",
                                (Serializable) dtoMap
                                        .get(107));
                        intent.putExtras(bundle);
                        service.sendBroadcast(intent);
                    } else if (dtoMap
                            .containsKey(108)) {
                        Intent intent = new Intent(
                                "GSM_INFO_REQ_INTENTFILTER");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(
                                "GSM_INFO_REQ_INTENTFILTER_DATA",
                                (Serializable) dtoMap
                                        .get(108));
                        intent.putExtras(bundle);
                        service.sendBroadcast(intent);
                    } else if (dtoMap
                            .containsKey(109)) {
                        Intent intent = new Intent(
                                "GPS_INFO_REQ_INTENTFILTER");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(
                                "GPS_INFO_REQ_INTENTFILTER_DATA",
                                (Serializable) dtoMap
                                        .get(109));
                        intent.putExtras(bundle);
                        service.sendBroadcast(intent);
                    } else if (dtoMap
                            .containsKey(112)) {
                        Intent intent = new Intent(
                                "ALARM_INFO_REQ_INTENTFILTER");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(
                                "ALARM_INFO_REQ_INTENTFILTER_DATA",
                                (Serializable) dtoMap
                                        .get(112));
                        intent.putExtras(bundle);
                        service.sendBroadcast(intent);
                    } else if (dtoMap
                            .containsKey(114)) {
                        Intent intent = new Intent(
                                "SOS_INFO_REQ_INTENTFILTER");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(
                                "SOS_INFO_REQ_INTENTFILTER_DATA",
                                (Serializable) dtoMap
                                        .get(114));
                        intent.putExtras(bundle);
                        service.sendBroadcast(intent);
                    } else if (dtoMap
                            .containsKey(116)) {
                        Intent intent = new Intent(
                                "LIGHT_INFO_REQ_INTENTFILTER");
                        // Keys 116, 120, 128 and 139 carry Integer values, so they use putExtra
                        // directly rather than a Bundle.
                        intent.putExtra(
                                "LIGHT_INFO_REQ_INTENTFILTER_DATA",
                                (Integer) dtoMap
                                        .get(116));
                        service.sendBroadcast(intent);
                    } else if (dtoMap
                            .containsKey(118)) {
                        LogUtils.e("CyclingService", "收到目标锻炼数据");
                        Intent intent = new Intent(
                                "TARGET_INFO_REQ_INTENTFILTER");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(
                                "TARGET_INFO_REQ_INTENTFILTER_DATA",
                                (Serializable) dtoMap
                                        .get(118));
                        intent.putExtras(bundle);
                        service.sendBroadcast(intent);
                    } else if (dtoMap
                            .containsKey(120)) {
                        Intent intent = new Intent(
                                "PRACTICE_INFO_REQ_INTENTFILTER");
                        intent.putExtra(
                                "PRACTICE_INFO_REQ_INTENTFILTER_DATA",
                                (Integer) dtoMap
                                        .get(120));
                        service.sendBroadcast(intent);
                    } else if (dtoMap
                            .containsKey(128)) {
                        Intent intent = new Intent(
                                "TRACK_INFO_REQ_INTENTFILTER");
                        intent.putExtra(
                                "TRACK_INFO_REQ_INTENTFILTER_DATA",
                                (Integer) dtoMap
                                        .get(128));
                        service.sendBroadcast(intent);
                    } else if (dtoMap
                            .containsKey(132)) {
                        Intent intent = new Intent(
                                "SIM_INFO_REQ_INTENTFILTER");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(
                                "SIM_INFO_REQ_INTENTFILTER_DATA",
                                (Serializable) dtoMap
                                        .get(132));
                        intent.putExtras(bundle);
                        service.sendBroadcast(intent);
                    } else if (dtoMap
                            .containsKey(133)) {
                        Intent intent = new Intent(
                                "KEYLOCK_INFO_REQ_INTENTFILTER");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(
                                "KEYLOCK_INFO_REQ_INTENTFILTER_DATA",
                                (Serializable) dtoMap
                                        .get(133));
                        intent.putExtras(bundle);
                        service.sendBroadcast(intent);
                    } else if (dtoMap
                            .containsKey(139)) {
                        Intent intent = new Intent(
                                "READ_PROTOCOL_REQ_INTENTFILTER");
                        intent.putExtra(
                                "READ_PROTOCOL_REQ_INTENTFILTER_DATA",
                                (Integer) dtoMap
                                        .get(139));
                        service.sendBroadcast(intent);
                    } else if (dtoMap
                            .containsKey(140)) {
                        Intent intent = new Intent(
                                "READ_WHEEL_REQ_INTENTFILTER");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(
                                "READ_WHEEL_REQ_INTENTFILTER_DATA",
                                (Serializable) dtoMap
                                        .get(140));
                        intent.putExtras(bundle);
                        service.sendBroadcast(intent);
                    } else if (dtoMap
                            .containsKey(150)) {
                        Intent intent = new Intent(
                                "READ_PHONE_ALERT_REQ_INTENTFILTER");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(
                                "READ_PHONE_ALERT_REQ_INTENTFILTER_DATA",
                                (Serializable) dtoMap
                                        .get(150));
                        intent.putExtras(bundle);
                        service.sendBroadcast(intent);
                    } else if (dtoMap
                            .containsKey(148)) {

                        // The ride points are saved, and the reply's point count is stored in
                        // pendingCmds for checkPendingCommands to use after request 49 succeeds.
                        RidePointRspDto rspDto = (RidePointRspDto) dtoMap
                                .get(148);
                        service.saveRidePoints(rspDto);
                        int delCnt = rspDto.getCurrentPoint();
                        service.pendingCmds = rspDto.getPoint();
                        // A current point count above 0 asks the device to delete that many
                        // points. For example, a count of 12 sends request 49 with 12 and then
                        // broadcasts the points.
                        if (delCnt > 0) {
                            LogUtils.e("CyclingService", "Constant.READ_RIDE_POINTS_RSP delCnt= "
                                    + delCnt);

                            LogUtils.e("CyclingService", "发送删除数据操作");
                            //删除数据操作
                            service.sendCmd(49,
                                    delCnt);
                        }

                        // A count of 0 or below breaks out of the outer switch, so neither the
                        // deletion nor the broadcast happens and the final log is skipped.
                        if (rspDto.getCurrentPoint() <= 0) {
                            break;
                        }

                        LogUtils.e("CyclingService", "sendBroadcast READ_RIDE_POINTS_RSP_DATA");
                        Intent intent = new Intent(
                                "READ_RIDE_POINTS_REQ_INTENTFILTER");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(
                                "READ_RIDE_POINTS_REQ_INTENTFILTER_DATA",
                                rspDto);
                        intent.putExtras(bundle);
                        service.sendBroadcast(intent);


                    } else if (dtoMap
                            .containsKey(110)) {
                        // A total-ride reply sets autoRead and starts the ride timer with 15000L
                        // before the data is broadcast.
                        service.autoRead = true;
                        service.startRideTimer(15000L);
                        Intent intent = new Intent(
                                "READ_TOTAL_RIDE_INFO_REQ_INTENTFILTER");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(
                                "READ_TOTAL_RIDE_INFO_REQ_INTENTFILTER_DATA",
                                (Serializable) dtoMap
                                        .get(110));
                        intent.putExtras(bundle);
                        service.sendBroadcast(intent);
                    } else if (dtoMap
                            .containsKey(154)) {
                        Intent intent = new Intent(
                                "READ_AUTO_PWROFF_REQ_INTENTFILTER");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(
                                "READ_AUTO_PWROFF_REQ_INTENTFILTER_DATA",
                                (Serializable) dtoMap
                                        .get(154));
                        intent.putExtras(bundle);
                        service.sendBroadcast(intent);
                    } else if (dtoMap
                            .containsKey(159)) {
                        Intent intent = new Intent(
                                "READ_RIDE_INFO_REQ_INTENTFILTER");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(
                                "READ_RIDE_INFO_REQ_INTENTFILTER_DATA",
                                (Serializable) dtoMap
                                        .get(159));
                        intent.putExtras(bundle);
                        service.sendBroadcast(intent);
                    }
                    // Reached for every non-report packet, except those whose branch returned or
                    // broke out early.
                    LogUtils.e("CyclingService", "sendBroadcast");
                }
                break;
            // Messages with any what other than 1 are ignored.
            default:
                break;
        }
    }

}
